/*
 * Reads a text asset at the stored path, joins its lines and parses them into a JSON object that
 * the getter then returns. Call setAssetPath before loadJson: with no path set, the load returns
 * at once and the getter keeps its earlier value, which starts as null.
 */
package pic.blur.collage.collage.asset;

import android.content.res.AssetManager;

import lib.pic.base.core.res.BackgroundResource;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class JsonAssetLoader extends BackgroundResource {

    private String assetPath;
    private JSONObject json;

    public JSONObject getJson(){
        return json;
    }

    public void loadJson(){
        if (assetPath == null || assetPath == ""){
            return;
        }

        AssetManager am = context.getAssets();
        // Lines are joined without separators. A missing asset or bad JSON is only printed, so the
        // previous object stays in place.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(assetPath)),4096)) {
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line=br.readLine()) != null){
                sb.append(line);
            }
            json = new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAssetPath(String assetPath){
        this.assetPath = assetPath;
    }

    @Override
    public void setIndex(int index) {

    }
}
