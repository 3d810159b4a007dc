/*
 * Static table of which integer shape ids count as adjacent to which, filled once when the class
 * loads.
 */
package pic.blur.collage.collage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

// 说明: 形状邻接表
public class ShapeAdjacency {

    public static HashMap<Integer, ArrayList<Integer>> adjacency = new HashMap<Integer, ArrayList<Integer>>();

    static {
        adjacency.put(2, new ArrayList<Integer>(Arrays.asList(2,5)) {});
        adjacency.put(3, new ArrayList<Integer>(Arrays.asList(2, 3, 4)) {});
        adjacency.put(4, new ArrayList<Integer>(Arrays.asList(1, 2, 3, 4, 5, 6)) {});
        adjacency.put(5, new ArrayList<Integer>(Arrays.asList(1, 2)) {});
        adjacency.put(7, new ArrayList<Integer>(Arrays.asList(1, 4)) {});

        adjacency.put(8, new ArrayList<Integer>(Arrays.asList(1)) {});
        adjacency.put(9, new ArrayList<Integer>(Arrays.asList(1, 2)) {});
        adjacency.put(10, new ArrayList<Integer>(Arrays.asList(220)) {});

        adjacency.put(13, new ArrayList<Integer>(Arrays.asList(6)) {});
    }

    public static Boolean isAdjacent(int id1, int id2) {
        // Only id1's list is searched, so the relation is one-way: isAdjacent(7, 4) is true but
        // isAdjacent(4, 7) is false. An id with no entry, such as 6, gives false, and the result
        // is never null.
        if (adjacency.get(id1) != null && adjacency.get(id1).contains(id2)) {
            return true;
        }
        return false;
    }
}
