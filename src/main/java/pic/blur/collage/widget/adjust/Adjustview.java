/*
 * Combines a horizontal RecyclerView of adjust items with three color image buttons. initView
 * builds the adapter, but only setListWithClickListener attaches it to the RecyclerView, so
 * nothing appears in the strip until that call. One list feeds both parts: the adapter shows all
 * but its last three entries, and updateImages reads entries 8, 9 and 10 to choose each button's
 * selected or normal drawable. Button clicks go to the ChooseColorListener passed to
 * setChoosecolor.
 */
package pic.blur.collage.widget.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pic.blur.collage.R;

public class Adjustview extends RelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    private MyadjustAdapter adapter;
    private LinearLayout colorContainer;
    private ChooseColorListener listener;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;

    public Adjustview(Context context) {
        super(context);
        initView();
    }

    public Adjustview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    private void initView() {
        context=getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.adjust_view, this, true); //通过inflater获取到布局文件，

        recyclerView = findViewById(R.id.rv_adjust);
        colorContainer = findViewById(R.id.colorcontainer);
        firstImage = findViewById(R.id.img_filter_maohe);
        secondImage = findViewById(R.id.img_filter_mohu);
        thirdImage = findViewById(R.id.img_filter_normal);
        // The empty listener makes the container clickable, so taps on it are consumed and do not
        // reach the views beneath.
        colorContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        adapter = new MyadjustAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .HORIZONTAL, false));
    }




    /**
     * Needs a list of at least 11 entries. With exactly 11, these indices are the three entries
     * the strip hides. If entry 9 is selected, the second button shows color2_choose and the other
     * two show their plain drawables.
     */
    public void updateImages(){
        if (adapter.getList().get(8).isSelected()){
            firstImage.setImageResource(R.drawable.color1_choose);
        }else {
            firstImage.setImageResource( R.drawable.color1);
        }

        if (adapter.getList().get(9).isSelected()){
            secondImage.setImageResource(R.drawable.color2_choose);
        }else {
            secondImage.setImageResource( R.drawable.color2);
        }

        if (adapter.getList().get(10).isSelected()){
            thirdImage.setImageResource(R.drawable.color3_choose);
        }else {
            thirdImage.setImageResource( R.drawable.color3);
        }

    }

    /**
     * Rebinds every row, so changes to selection flags in the shared list become visible.
     */
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    /**
     * The list and listener are set before the adapter is attached. setList only swaps the data
     * and never attaches the adapter.
     */
    public void setListWithClickListener(MyadjustAdapter.AdjustItemClickListener listener,
                                         List<AdjustItem> list){
        adapter.setList(list);
        adapter.setOnClickListener(listener);

        recyclerView.setAdapter(adapter);
    }

    public View getChoosecolorview(){
        return colorContainer;
    }

    /**
     * The listener given here is called on each click, so it must be non-null. A later call replaces it
     * for all three buttons.
     */
    public void setChoosecolor(ChooseColorListener listener){
        this.listener =listener;
        firstImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFirstImageClick();
            }
        });
        secondImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSecondImageClick();
            }
        });
        thirdImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onThirdImageClick();
            }
        });
    }



    /**
     * Both constructors create the adapter, so the data is replaced and the adapter is notified.
     */
    public void setList(List<AdjustItem> list) {
        if (adapter != null) {
            adapter.setList(list);
        }
    }
    /**
     * Each method matches one image: the first image shows color1, the second color2 and the third
     * color3.
     */
    public interface ChooseColorListener{
        void onFirstImageClick();
        void onThirdImageClick();
        void onSecondImageClick();
    }
}
