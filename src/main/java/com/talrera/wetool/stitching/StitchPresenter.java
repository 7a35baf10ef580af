/*
 * Loads the stitching layout templates that match the number of picked images and relays UI
 * commands to StitchingActivity. The constructor reads the "path" list from the launching Intent
 * and keeps its size, and start() then parses the asset stitching/template<size>.xml with a pull
 * parser into StitchTemplate objects and passes the list to the activity. Every other method
 * forwards a single call to the activity.
 */
package com.talrera.wetool.stitching;

import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Xml;
import android.view.View;

import com.talrera.wetool.main.BasePresenter;
import com.talrera.wetool.model.StitchTemplate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class StitchPresenter implements BasePresenter {

    StitchingActivity mView;
    AssetManager am;
    private int count;

    List<StitchTemplate> templates;

    /**
     * A missing "path" extra makes images null and size() throws; two images select template2.xml.
     */
    public StitchPresenter(StitchingActivity view, AssetManager asset, Intent intent) {
        ArrayList<String> images = intent.getStringArrayListExtra("path");
        count = images.size();
        templates = new ArrayList<>();
        mView = view;
        am = asset;
    }

    @Override
    public void start() {
        XmlPullParser pullParser = Xml.newPullParser();
        try {
            InputStream inputStream = am.open("stitching/template" + count + ".xml");
            pullParser.setInput(inputStream, "utf-8");
            StitchTemplate temp = null;
            int type = pullParser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("svg".equals(pullParser.getName())) {
                            temp = new StitchTemplate();
                            temp.setPathString(new ArrayList<String>());
                            // parseBoolean gives false for a missing or non-"true" value, while a
                            // missing width or height throws and ends the parse.
                            temp.setFill(Boolean.parseBoolean(pullParser.getAttributeValue(null, "fill")));
                            temp.setWidth(Integer.parseInt(pullParser.getAttributeValue(null, "width")));
                            temp.setHeight(Integer.parseInt(pullParser.getAttributeValue(null, "height")));
                            temp.setThunbnail("drawable/" + pullParser.getAttributeValue(null, "thumbnail"));
                        } else if ("path".equals(pullParser.getName())) {
                            // A path before any svg finds temp null, throws, and stops the parse.
                            temp.getPathString().add(pullParser.getAttributeValue(null, "d"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("svg".equals(pullParser.getName())) {
                            templates.add(temp);
                            temp = null;
                        }
                        break;
                }
                type = pullParser.next();
            }
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        mView.setTemplateData(templates);
    }

    public void openTemplate() {
        mView.showTemplateView();
    }

    public void openBoardFrame() {
        mView.showBoardFrame(true);
    }

    public void closeBoardFrame() {
        mView.showBoardFrame(false);
    }

    public void closeOption() {
        mView.hideOptionView();
    }

    public void save() {
        mView.saveStitching();
    }

    public void changeTemplate(StitchTemplate template) {
        mView.setTemplate(template);
    }

    public void changeMode(View view) {
        mView.changeMode(view);
    }

    public void changeDirection(int vertical) {
        mView.changeDirection(vertical);
    }

    public void changeBackground() {
        mView.openBackground();
    }

    public void changeBoard(View view) {
        mView.changeBoard(view);
    }

    public void changeBackColor(View view) {
        mView.changeBackColor(view);
    }
}
