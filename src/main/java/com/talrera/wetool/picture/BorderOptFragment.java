/*
 * Drives the border tool panel: it shows border templates read from an XML asset in a horizontal
 * list and sends the tapped border to the paint presenter for drawing. onCreate builds the adapter
 * and fills it from parseBorders. onCreateView attaches the adapter to the list, and
 * onActivityCreated switches the presenter to the drawable pen.
 */
package com.talrera.wetool.picture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.BorderOptFragBinding;
import com.talrera.wetool.model.Border;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class BorderOptFragment extends BaseOptFragment {

    private BorderOptFragBinding mBinding;
    private BoundAdapter<Border> mAdapter;

    public static BorderOptFragment newInstance() {
        
        Bundle args = new Bundle();
        
        BorderOptFragment fragment = new BorderOptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new BoundAdapter<Border>(getContext(),R.layout.list_border){
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView, 0,16);
                // Each bound row gets a BorderAction, which draws only when the tapped border
                // differs from the current selection.
                holder.bindAction(new BorderAction(mPresenter,this));
                super.onBindViewHolder(holder, position);
            }
        };
        mAdapter.addAll(parseBorders());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = BorderOptFragBinding.inflate(inflater, container, false);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mBinding.rvBorder.setLayoutManager(lm);
        mBinding.rvBorder.setAdapter(mAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.setPen(GraffitiView.Pen.DRAWABLE);
    }

    /**
     * Parses border/template.xml from the assets, making one Border for each item element from its
     * image, thumbnail and rect attributes; other elements are passed over.
     */
    private List<Border> parseBorders(){
        XmlPullParser pullParser = Xml.newPullParser();
        List<Border> list = new ArrayList<>();
        try {
            InputStream inputStream = getResources().getAssets().open("border/template.xml");
            pullParser.setInput(inputStream,"utf-8");
            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT){
                switch (type) {
                    case XmlPullParser.START_TAG:{
                        String name = pullParser.getName();
                        if ("item".equals(name)){
                            // Image and thumbnail names get a drawable/ prefix, and a missing
                            // attribute becomes the text drawable/null. The rect value is split on
                            // commas, so 0,0,100,50 reaches buidRect as four strings.
                            Border temp = new Border("drawable/"+pullParser.getAttributeValue(null, "image"));
                            temp.setThumbnail("drawable/"+pullParser.getAttributeValue(null, "thumbnail"));
                            temp.buidRect(pullParser.getAttributeValue(null, "rect").split(","));
                            list.add(temp);
                        }
                    }break;
                }
                // next must run on every pass, including non-item tags, or the loop would never
                // reach END_DOCUMENT.
                type = pullParser.next();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Static because it needs only the presenter and adapter passed to BaseAction.
     */
    public static class BorderAction extends BaseAction<Border>{

        public BorderAction(PaintContract.Presenter presenter, BoundAdapter<Border> adapter) {
            super(presenter, adapter);
        }

        @Override
        public void onClick(Border item) {
            presenter.drawBorder(item);
        }
    }
}
