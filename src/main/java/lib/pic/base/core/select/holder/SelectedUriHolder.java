package lib.pic.base.core.select.holder;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The last two photos swapped in a collage: their uris, and the two layout positions whose
 * orders are exchanged when the template is rebuilt.
 */
public class SelectedUriHolder {
    public static List<Uri> uris = new ArrayList<>();
    public static List<Integer> positions = new ArrayList<>();
}
