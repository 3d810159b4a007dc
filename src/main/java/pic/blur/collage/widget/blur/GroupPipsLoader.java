/*
 * Fetches the pip catalogue as a JSON string over HTTP with OkGo, hands the body to the PipManager
 * singleton, and then tells an optional StickerCallback whether it finished or failed. Each
 * request goes to one of five mirror addresses chosen at random, unless the materials.url system
 * property supplies one. Replies are cached under one fixed key, and a body served from cache
 * takes the same path as a network reply, so PipManager is refreshed either way.
 */
package pic.blur.collage.widget.blur;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import pic.blur.collage.widget.stickers.StickerCallback;

public class GroupPipsLoader {
    private static GroupPipsLoader instance;
    private Context context;

    /**
     * Lazily creates the shared loader and keeps only the first caller's context. Construction
     * starts a fetch at once with no callback.
     */
    public static GroupPipsLoader getInstance(Context context) {
        if (instance == null) {
            instance = new GroupPipsLoader(context);
        }
        return instance;
    }

    public GroupPipsLoader(Context context) {
        this.context = context;
        loadGroupPips(null);
    }

    // Picks one of the mirror servers at random.
    public String getRandomUrl(){
        final String kUrlSource01 = "http://s1.materials.example/Material_library/public/V1/QCollageBlur/getGroupPips?statue=2";
        final String kUrlSource02 = "http://s2.materials.example/Material_library/public/V1/QCollageBlur/getGroupPips?statue=2";
        final String kUrlSource03 = "http://s3.materials.example/Material_library/public/V1/QCollageBlur/getGroupPips?statue=2";
        final String kUrlSource04 = "http://s4.materials.example/Material_library/public/V1/QCollageBlur/getGroupPips?statue=2";
        final String kUrlSource05 = "http://s5.materials.example/Material_library/public/V1/QCollageBlur/getGroupPips?statue=2";
        List<String> urlSources = new ArrayList<>();
        urlSources.add(kUrlSource01);
        urlSources.add(kUrlSource02);
        urlSources.add(kUrlSource03);
        urlSources.add(kUrlSource04);
        urlSources.add(kUrlSource05);

        Random random = new Random();
        // nextInt(5) yields 0 through 4, so each mirror is equally likely.
        int index = random.nextInt(urlSources.size());

        if(index >= urlSources.size()){
            index = 0;
        }
        return urlSources.get(index);
    }

    public void loadGroupPips(final StickerCallback callback) {
        // IF_NONE_CACHE_REQUEST serves the body cached under key getGroupPips while it is younger
        // than 86400000 ms (24 hours), and otherwise goes to the network.
        OkGo.<String>get(System.getProperty("materials.url", getRandomUrl())).cacheMode(CacheMode.IF_NONE_CACHE_REQUEST).cacheTime(86400000L).cacheKey("getGroupPips").execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                PipManager.getInstance(GroupPipsLoader.this.context).updateFromResponse(response.body());
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                // A cache hit feeds PipManager exactly as a network success does, so callers
                // cannot tell the two apart.
                super.onCacheSuccess(response);
                PipManager.getInstance(GroupPipsLoader.this.context).updateFromResponse(response.body());
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Only the callback learns of a failure; PipManager keeps whatever lists it
                // already had.
                super.onError(response);
                if (callback != null) {
                    callback.onError(new Error(response.getException()));
                }
            }
        });
    }
}
