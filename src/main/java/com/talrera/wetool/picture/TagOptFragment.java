/*
 * Drives the tag (label) options panel: one tab shows a horizontal list of tag templates, the
 * other an editor for the tag text. onCreate builds the template adapter and fills it from an
 * asset XML file, onCreateView wires the list, tabs and text watcher, and onActivityCreated
 * switches the pen to drawable mode. A tap on a template goes to the presenter through TagAction,
 * and edits in the text box go to presenter.setTagText, except while setContent is writing text
 * itself.
 */
package com.talrera.wetool.picture;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.TagOptFragmentBinding;
import com.talrera.wetool.model.TagStyle;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 贴签。负责选择模板数据源并编辑标签文字。
 */

public class TagOptFragment extends BaseOptFragment implements View.OnClickListener {
    private TagOptFragmentBinding mBinding;

    // 输入法控制
    private WeakReference<ResultReceiver> mSoftInputResult;
    private boolean mTextChangedFromCode;  // 代码设置文本时不回传给 presenter

    // Tag 模板
    private BoundAdapter<TagStyle> mTagAdapter;

    // tab
    private View mTab;

    public static TagOptFragment newInstance() {

        Bundle args = new Bundle();

        TagOptFragment fragment = new TagOptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载数据
        mTagAdapter = new BoundAdapter<TagStyle>(getContext(), R.layout.list_tag) {

            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {  //  绑定监听器
                // Every bind attaches a fresh TagAction wrapping the current presenter, before the
                // base class binds the item.
                AndUtils.setPercentSize(holder.itemView, 0, 17.0F);
                holder.bindAction(new TagAction(mPresenter));
                super.onBindViewHolder(holder, position);
            }
        };
        // The Handler is created on the thread running onCreate, so any result this receiver gets
        // is delivered there.
        ResultReceiver keyboardResult = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
            }
        };

        mSoftInputResult = new WeakReference<>(keyboardResult);

        // 解析模板数据到adapter
        parseTemplate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = TagOptFragmentBinding.inflate(inflater, container, false);
        // initCheck activates bn_tag and shows the template list. The editor stays hidden until
        // the content tab is chosen.
        initCheck();

        RecyclerView tagFrame = mBinding.tagFrame;
        LinearLayoutManager templm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tagFrame.setLayoutManager(templm);
        tagFrame.setAdapter(mTagAdapter);
        mBinding.etContent.addTextChangedListener(mTextWatcher);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pen is switched here, after the activity exists, rather than in onCreateView.
        mPresenter.setPen(GraffitiView.Pen.DRAWABLE);
    }

    private void initCheck() {
        mTab = mBinding.bnTag;
        onTabCheck(mTab);
        mTab.setActivated(true);
        mBinding.bnContent.setOnClickListener(this);
        mBinding.bnTag.setOnClickListener(this);
    }

    private void onTabCheck(View v) {
        switch (v.getId()) {
            case R.id.bn_tag:
                hide(mBinding.etContent);
                show(mBinding.tagFrame);
                break;
            // Opening the content tab loads the presenter's current tag text into the editor
            // through setContent, so the load is not echoed back.
            case R.id.bn_content: {
                hide(mBinding.tagFrame);
                show(mBinding.etContent);
                mBinding.etContent.requestFocus();
                // 显示模板内容
                setContent(mPresenter.getTagText());

                break;
            }
        }
    }

    //  监听输入信息
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setText calls this synchronously, so the flag set by setContent tells code-made
            // changes apart from typing.
            if (!mTextChangedFromCode) {
                mPresenter.setTagText(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    // 设置文本并将光标移到末尾
    public void setContent(String text) {
        // The flag must be raised before setText and cleared after it, or the presenter would
        // receive its own text back. text must be non-null, because its length places the cursor
        // at the end.
        mTextChangedFromCode = true;
        mBinding.etContent.setText(text);
        mBinding.etContent.setSelection(text.length());
        mTextChangedFromCode = false;
    }

    @Override
    public void onClick(View v) {
        // bnTag and bnContent share this listener. Tapping the active tab does nothing, and
        // otherwise the activation swaps and the matching panel is shown.
        if (mTab != v) {
            mTab.setActivated(false);
            mTab = v;
            mTab.setActivated(true);
            onTabCheck(v);
        }
    }

    @Override
    public void onDestroyView() {
        // Closes the soft keyboard while etContent still exists, before the base class tears the
        // view down.
        AndUtils.closeKeyBoardForResult(getContext(), mBinding.etContent, null);
        super.onDestroyView();
    }


    /**
     * adapter 执行的点击动作
     */
    public static class TagAction {
        private PaintContract.Presenter presenter;

        public TagAction(PaintContract.Presenter presenter) {
            this.presenter = presenter;
        }

        public void click(TagStyle item) {
            presenter.setTagStyle(item);
        }
    }

    private void parseTemplate() {

        XmlPullParser parser = Xml.newPullParser();
        List<TagStyle> list = new ArrayList<>();
        try {
            InputStream inputstream;

            inputstream = getResources().getAssets().open("tag/template.xml");
            parser.setInput(inputstream, "utf-8");
            // Starts from the current event (START_DOCUMENT) and walks every event. Each <item>
            // start tag becomes one TagStyle, in document order.
            for (int t = parser.getEventType(); t != XmlPullParser.END_DOCUMENT; t = parser.next()) {
                if (t == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    TagStyle style = new TagStyle();
                    style.setContent(parser.getAttributeValue(null, "content"));
                    // The thumbnail gets a "drawable/" prefix, so thumbnail="a" becomes
                    // "drawable/a". Color.parseColor throws on a missing or malformed color, which
                    // ends the whole parse.
                    style.setThumbnail("drawable/" + parser.getAttributeValue(null, "thumbnail"));
                    style.setColor(Color.parseColor(parser.getAttributeValue(null, "color")));
                    list.add(style);
                }
            }
            // 关流
            inputstream.close();
            // 获取图片
            TypedArray ta = getResources().obtainTypedArray(R.array.tag_icons);
            // Backgrounds pair by position: item i takes entry i of R.array.tag_icons. If the
            // array is shorter, getResourceId returns the default 0.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setBackground(ta.getResourceId(i, 0));
            }
            // 关资源
            ta.recycle();
            // addAll comes last, so any exception caught below leaves the adapter with no
            // templates.
            mTagAdapter.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
