/*
 * Holds one category's display name and its list of pip groups. The id, description, sort number
 * and icon setters accept values but store nothing, so only name and items survive parsing.
 */
package pic.blur.collage.widget.blur;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.res.BackgroundResource;

public class PipCategory extends BackgroundResource {
    String name = "";
    List<PipGroup> items = new ArrayList<>();

    public void setDesc(String desc){}

    public List<PipGroup> getItems(){
        return this.items;
    }

    public void setItems(List<PipGroup> items) {
        this.items = items;
    }

    @Override
    public String getName(){
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id){}

    public void setSortNum(int sortNum){}

    public void setIcon(String icon){}
}
