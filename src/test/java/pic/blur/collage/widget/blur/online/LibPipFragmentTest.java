/*
 * Serves a canned PIP catalogue from a local folder server and points the materials.url system
 * property at it. It then attaches LibPipFragment to an activity and polls the main looper until
 * the fetched packs fill the fragment's list. After each test the property is reset and the server
 * is stopped, so no later test reaches this server.
 */
package pic.blur.collage.widget.blur.online;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import pic.blur.collage.activity.UserSteps;
import pic.editor.blur.collage.maker.R;
import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
public class LibPipFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FolderServer server;

    @After
    public void stopServer() {
        // The property is set back to a fixed local address.
        System.setProperty("materials.url", "http://127.0.0.1:9/getGroupPips");
        if (server != null) {
            server.stop();
        }
    }

    /** The materials page lists the PIP packs of every group the catalogue server answers with. */
    @Test
    public void pipPageListsTheServedPacks() throws Exception {
        // Template for one pack entry. Only the uniqid, the sort number and the material name
        // vary.
        String conf = "{\"uniqid\":\"%s\",\"position\":1,\"is_rec\":1,\"sort_num\":%d,\"material\":{\"name\":\"%s\",\"image\":\"\",\"data_zip\":\"\"}}";
        // Two groups: Hearts with the packs Heart and Star, and Shapes with Circle, three packs in
        // all.
        String json = "{\"status\":1,\"data\":[{\"id\":\"1\",\"name\":\"Hearts\",\"conf\":["
                + String.format(conf, "h1", 1, "Heart") + "," + String.format(conf, "h2", 2, "Star")
                + "]},{\"id\":\"2\",\"name\":\"Shapes\",\"conf\":[" + String.format(conf, "s1", 1, "Circle") + "]}]}";
        // The file's name is the path the server answers on, so the fragment's request gets this
        // JSON.
        Files.write(new File(folder.getRoot(), "getGroupPips").toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = new FolderServer(folder.getRoot(), 0);
        server.start();
        // The server is started with port 0, and the URL is built from the address baseUrl
        // reports.
        System.setProperty("materials.url", server.baseUrl() + "/getGroupPips");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LibPipFragment fragment = new LibPipFragment();
        Bundle args = new Bundle();
        // The fragment is opened with mode 2.
        args.putInt("mode", 2);
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.getView().findViewById(R.id.content_list);
        // Polls for up to 100 rounds of 50 ms, about five seconds. Each round idles the main
        // looper so the fetched result can reach the adapter, and the loop stops once three items
        // are listed.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(3, list.getAdapter().getItemCount());
        UserSteps.idle(2);
        // Position 2 is Circle: after Hearts' two packs comes the Shapes group's one.
        TextView title = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_title);
        assertEquals("Circle", title.getText().toString());
    }
}
