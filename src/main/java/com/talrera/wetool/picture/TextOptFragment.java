/*
 * A panel for editing one text item on a drawing, with three tabs that switch between an edit box,
 * a horizontal list of text styles and a horizontal list of fonts. Styles are parsed synchronously
 * from an asset XML by reflection. Fonts come from a server request, or from the list cached in
 * mViewModel. Typing reaches mPresenter.setText through a watcher that setContent switches off
 * during its own writes, and list taps reach the presenter through the two action classes.
 * onCreate must fill the template adapter before onActivityCreated applies its first item and adds
 * a new text.
 */
package com.talrera.wetool.picture;

import android.graphics.Color;
import android.graphics.Typeface;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.R;
import com.talrera.wetool.databinding.ListTextFontBinding;
import com.talrera.wetool.databinding.TextOptFragmentBinding;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.ListResponse;
import com.talrera.wetool.model.Fontwrap;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.model.TextStyle;
import com.talrera.wetool.picture.graffiti.GraffitiText;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.FileUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Also serves as the click listener for the three tab buttons, which initCheck registers.
 */
public class TextOptFragment extends BaseOptFragment implements View.OnClickListener{
    /**
     * Item 0 is always the default font with id -1, so its icon is replaced in onBindViewHolder.
     */
    private BoundAdapter<TextFont> mFontAdapter;
    /**
     * Filled only by parseTemplate; item 0 is the style applied when the activity is created.
     */
    private BoundAdapter<TextStyle> mTempAdapter;
    private TextOptFragmentBinding mBinding;
    /**
     * 当前选中的tab
     */
    private View mTab;
    /**
     * Receiver handed to the AndUtils keyboard show and close calls; get() is called at each use.
     */
    private WeakReference<ResultReceiver> mSoftInputResult;
    /**
     * False while setContent writes the box, so text coming from the model is not sent back to the
     * presenter as an edit.
     */
    private boolean enableTextWatcher;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change sends the whole current string, not the changed range.
            if(enableTextWatcher) mPresenter.setText(s.toString());
        }

        @Override public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Gaining focus, for example through requestFocus in the content tab, opens the soft keyboard.
     */
    private View.OnFocusChangeListener mContentFocusListener = new View.OnFocusChangeListener() {
        @Override public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                AndUtils.showKeyBoardForResult(getContext(), v, mSoftInputResult.get());
            }
        }
    };

    public static TextOptFragment newInstance() {
        
        Bundle args = new Bundle();
        
        TextOptFragment fragment = new TextOptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default-font icon is set after super.onBindViewHolder, so it overrides whatever the
        // binding put into fontIcon at position 0.
        mFontAdapter = new BoundAdapter<TextFont>(getContext(), R.layout.list_text_font) {
            @Override public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView, 0, 17);
                holder.bindAction(new FontAction(mPresenter, this));
                super.onBindViewHolder(holder, position);
                if(position == 0) {
                    ((ListTextFontBinding) holder.getBinding()).fontIcon.setImageResource(R.drawable.ic_default_font);
                }
            }
        };
        mTempAdapter = new BoundAdapter<TextStyle>(getContext(), R.layout.list_text_template) {
            @Override public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView, 0, 17);
                holder.bindAction(new TextTemplateAction(mPresenter, this));
                super.onBindViewHolder(holder, position);
            }
        };
        // Results are ignored; the receiver exists only to be passed to the keyboard calls.
        ResultReceiver keyboardResult = new ResultReceiver(new Handler()) {
            @Override protected void onReceiveResult(int resultCode, Bundle resultData) {

            }
        };
        mSoftInputResult = new WeakReference<>(keyboardResult);
        // Runs synchronously here so that mTempAdapter already holds items when onActivityCreated
        // reads item 0.
        parseTemplate();
        requestFont();
        // With no font chosen yet, a placeholder with id -1 is stored, the same id as the default
        // entry built in requestFont.
        if(mViewModel.textFont == null) {
            TextFont tf = new TextFont();
            tf.setId(-1);
            mViewModel.textFont = tf;
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mBinding = TextOptFragmentBinding.inflate(inflater, container, false);
        // Needs mBinding, so it must follow the inflate call.
        initCheck();
        RecyclerView templateFrame = mBinding.templateFrame;
        RecyclerView fontFrame = mBinding.fontFrame;
        LinearLayoutManager templm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager fontlm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        templateFrame.setLayoutManager(templm);
        templateFrame.setAdapter(mTempAdapter);
        fontFrame.setLayoutManager(fontlm);
        fontFrame.setAdapter(mFontAdapter);
        // Called before the watcher is attached, so the restored text is never reported as a user
        // edit.
        setContent(mViewModel.editText);
        mBinding.etContent.addTextChangedListener(mTextWatcher);
        return mBinding.getRoot();
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On each activity creation the first template becomes the style, the pen is set to
        // DRAWABLE and a new text item is added.
        mViewModel.graphicParams.setTextStyle(mTempAdapter.getItem(0));
        mPresenter.setPen(GraffitiView.Pen.DRAWABLE);
        mPresenter.addNewText();
    }

    private void requestFont() {
        // A cached list already contains the default entry, because it was built by onSuccess, so
        // it is reused as it is and no request is sent.
        if(mViewModel.fontList != null) {
            mFontAdapter.addAll(mViewModel.fontList);
            return;
        }
        TalreraRequestParams lp = AppUrl.getParams(AppUrl.FontInfo);
        lp.add("classid", 9);
        lp.add("page", 1);
        // The current time is sent with every request, so no two requests carry the same
        // parameters.
        lp.add("timestamp", System.currentTimeMillis());
        AppUrl.getRequest(lp, new ListResponse<Fontwrap>() {
            @Override public void onSuccess(List<Fontwrap> data) {
                // The default font is prepended at index 0, which matches the position-0 icon
                // override in the adapter.
                List<TextFont> list = new ArrayList<>();
                TextFont defont = new TextFont();
                defont.setId(-1);
                defont.setLoaded(true);
                defont.setTypeface(Typeface.DEFAULT);
                list.add(defont);
                File fontContent = FileUtils.getFontContent(getContext());
                for(Fontwrap fontwrap : data) {
                    TextFont pro = fontwrap.getPro();
                    // Marked loaded when a file named by the font's fileid already exists in the
                    // font directory.
                    pro.setLoaded(new File(fontContent, pro.getFileid()).isFile());
                    list.add(pro);
                }
                // Cached in the view model so that later calls to requestFont skip the network;
                // the adapter is cleared first so entries are not doubled.
                mViewModel.fontList = list;
                mFontAdapter.clear();
                mFontAdapter.addAll(list);
                mFontAdapter.notifyDataSetChanged();
            }

            // Failures are ignored, and the adapter keeps what it had, which is nothing on a first
            // request.
            @Override public void onFailed(Exception exception, int responseCode) {

            }
        });
    }

    private void initCheck() {
        View root = mBinding.getRoot();
        // The tab saved in mViewModel.textTab is restored, and R.id.bn_content is passed as the
        // default.
        mTab = findDefaultView(root, mViewModel.textTab, R.id.bn_content);
        onTabCheck(mTab);
        mTab.setActivated(true);
        mBinding.bnContent.setOnClickListener(this);
        mBinding.bnTemplate.setOnClickListener(this);
        mBinding.bnFont.setOnClickListener(this);
    }

    private void onTabCheck(View v) {
        // The layout params are changed in place: the list tabs pin bottomFrame to the parent
        // bottom, and the content tab clears that rule by passing 0 as the anchor.
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) mBinding.bottomFrame.getLayoutParams();
        switch(v.getId()) {
            case R.id.bn_template:
                // The keyboard is closed before the edit box is hidden.
                AndUtils.closeKeyBoardForResult(getContext(), mBinding.etContent, mSoftInputResult.get());
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                show(mBinding.templateFrame);
                hide(mBinding.fontFrame, mBinding.etContent);
                break;
            case R.id.bn_content:
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                hide(mBinding.fontFrame, mBinding.templateFrame);
                show(mBinding.etContent);
                // Requesting focus triggers mContentFocusListener, which shows the keyboard.
                mBinding.etContent.requestFocus();
                break;
            case R.id.bn_font:
                AndUtils.closeKeyBoardForResult(getContext(), mBinding.etContent, mSoftInputResult.get());
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                show(mBinding.fontFrame);
                hide(mBinding.etContent, mBinding.templateFrame);
                break;
        }
    }

    @Override public void onClick(View v) {
        // Tapping the active tab again does nothing.
        if(mTab == v) return;
        mTab.setActivated(false);
        mTab = v;
        mTab.setActivated(true);
        onTabCheck(v);
        // Saved so that initCheck restores this tab when the view is recreated.
        mViewModel.textTab = v.getId();
    }

    /**
     * 设置编辑框显示内容
     */
    public void setContent(String text) {
        enableTextWatcher = false;
        // The placeholder hint is shown as an empty box, so the user does not edit the hint text.
        // For example, if text equals TextHint, the box is set to "" and the cursor goes to 0.
        if(GraffitiText.TextHint.equals(text)) {
            text = "";
        }
        mBinding.etContent.setText(text);
        // The cursor is placed at the end; text must not be null, because length() is called on
        // it.
        mBinding.etContent.setSelection(text.length());
        enableTextWatcher = true;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        if(enter) {
            // When the entering animation ends, the panel is in place and the keyboard is shown;
            // exit animations come from the superclass.
            animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    AndUtils.showKeyBoardForResult(getContext(), mBinding.etContent, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }
        return animation;
    }

    @Override public void onDestroyView() {
        // The keyboard is closed while etContent still exists, before the view is torn down.
        AndUtils.closeKeyBoardForResult(getContext(), mBinding.etContent, null);
        super.onDestroyView();
    }

    /**
     * 解析模板文件
     */
    private void parseTemplate() {
        XmlPullParser parser = Xml.newPullParser();
        List<TextStyle> list = new ArrayList<>();
        // Each declared field of TextStyle is filled from the item attribute of the same name.
        Field[] declaredFields = TextStyle.class.getDeclaredFields();
        try {
            InputStream inputStream = getResources().getAssets().open("text/template.xml");
            parser.setInput(inputStream, "utf-8");
            int type = parser.getEventType();
            while(type != XmlPullParser.END_DOCUMENT) {
                if(type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    TextStyle style = new TextStyle();
                    for(Field field : declaredFields) {
                        field.setAccessible(true);

                        // If an attribute is missing for an int, float or color field, parsing
                        // throws; the outer catch only logs it, so no template is added at all.
                        String value = parser.getAttributeValue(null, field.getName());
                        Class<?> fieldType = field.getType();
                        if(fieldType == int.class) {
                            // An int field whose name contains "color" is parsed with
                            // Color.parseColor, so "#FF0000" becomes 0xFFFF0000. Fields of other
                            // types keep their default values.
                            if(field.getName().toLowerCase().contains("color")) {
                                field.set(style, Color.parseColor(value));
                            } else {
                                field.set(style, Integer.parseInt(value));
                            }
                        } else if(fieldType == float.class) {
                            field.set(style, Float.parseFloat(value));
                        } else if(fieldType == String.class) {
                            field.set(style, value);
                        } else if(fieldType == boolean.class) {
                            field.set(style, Boolean.parseBoolean(value));
                        }
                    }
                    list.add(style);
                }
                type = parser.next();
            }
            inputStream.close();
            // Thumbnails become resource-style paths: "t1" becomes "drawable/t1".
            for(TextStyle textStyle : list) {
                textStyle.setThumbnail("drawable/" + textStyle.getThumbnail());
            }
            // Reached only if the whole file parsed, so the adapter gets either all styles or
            // none.
            mTempAdapter.addAll(list);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both click entry points lead to presenter.setTextFont.
     */
    public static class FontAction extends BaseAction<TextFont> {

        public FontAction(PaintContract.Presenter presenter, BoundAdapter<TextFont> adapter) {
            super(presenter, adapter);
        }

        @Override public void click(TextFont item) {
            onClick(item);
        }

        @Override public void onClick(TextFont item) {
            presenter.setTextFont(item);
        }
    }

    /**
     * Only onClick is overridden; tapping a template applies it through presenter.setTextStyle.
     */
    public static class TextTemplateAction extends BaseAction<TextStyle> {

        public TextTemplateAction(PaintContract.Presenter presenter, BoundAdapter<TextStyle> adapter) {
            super(presenter, adapter);
        }

        @Override public void onClick(TextStyle item) {
            presenter.setTextStyle(item);
        }
    }


    /**
     * Builds the font list from an asset XML instead of from the server. A font that is not the
     * default counts as loaded when a file named by its name exists. Whatever was parsed, even
     * after an exception, is cached and shown.
     */
    @Deprecated
    private void parseFontFile() {
        if(mViewModel.fontList != null) {
            mFontAdapter.addAll(mViewModel.fontList);
        } else {
            XmlPullParser parser = Xml.newPullParser();
            List<TextFont> list = new ArrayList<>();
            File fontContent = FileUtils.getFontContent(getContext());
            try {
                InputStream inputStream = getResources().getAssets().open("text/font.xml");
                parser.setInput(inputStream, "utf-8");
                int type = parser.getEventType();
                while(type != XmlPullParser.END_DOCUMENT) {
                    if(type == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        TextFont font = new TextFont();
                        font.setPic("drawable/" + parser.getAttributeValue(null, "thumbnail"));
                        font.setLoaded(Boolean.parseBoolean(parser.getAttributeValue(null, "loaded")));
                        font.setName(parser.getAttributeValue(null, "name"));
                        // The default font always gets Typeface.DEFAULT and is always marked
                        // loaded.
                        if(TextFont.isDefault(font)) {
                            font.setTypeface(Typeface.DEFAULT);
                            font.setLoaded(true);
                        } else {
                            font.setLoaded(new File(fontContent, font.getName()).isFile());
                        }
                        list.add(font);
                    }
                    type = parser.next();
                }
                inputStream.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
            mViewModel.fontList = list;
            mFontAdapter.addAll(list);
        }
    }
}
