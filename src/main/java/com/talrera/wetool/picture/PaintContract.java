/*
 * Defines the view and presenter halves of the picture editor. PaintActivity implements View and
 * creates a PaintPresenter that is used as the Presenter, for example when it is passed to
 * PaintMenuAction. Menu clicks reach the presenter, which calls the View's show methods to open
 * panels and uses getOriginBitmap, getGraffityView and updateImage to read and replace the image.
 * Panels then call Presenter setters to change pen, colour, style or content.
 */
package com.talrera.wetool.picture;

import android.graphics.Bitmap;

import com.talrera.wetool.main.BasePresenter;
import com.talrera.wetool.main.BaseView;
import com.talrera.wetool.model.Arrow;
import com.talrera.wetool.model.Border;
import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.model.EditMenu;
import com.talrera.wetool.model.FilterType;
import com.talrera.wetool.model.Masaic;
import com.talrera.wetool.model.PasterIcon;
import com.talrera.wetool.model.TagStyle;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.model.TextStyle;
import com.talrera.wetool.picture.graffiti.GraffitiView;

public interface PaintContract {

    /**
     * Every show method opens one option panel, and hideOptView closes the current one. hasOptView
     * reports whether a panel is currently held.
     */
    interface View extends BaseView<Presenter> {

        void showText();

        void showFilter();

        void showMasaic();

        void showShape();

        void showArrow();

        void showWatermark();

        void showLabel();

        void showBrush();

        void editPicture();

        Bitmap getOriginBitmap();

        GraffitiView getGraffityView();

        void updateImage(Bitmap bitmap);

        void hideOptView();

        void showQrcode();

        void showBorder();

        void showFontLoadView(TextFont font);

        boolean hasOptView();

        void showPaster();
    }

    /**
     * Its setters change the tool and style of the shared GraffitiView, and the undo and redo
     * pairs step through the brush and mosaic histories.
     */
    interface Presenter extends BasePresenter {

        void setPen(GraffitiView.Pen pen);

        void setShape(GraffitiView.Shape shape);

        void setShapeColor(ColorPlate plate);

        void setShapeStroke(float stroke);

        void setBrushColor(ColorPlate plate);

        void undoBrush();

        void redoBrush();

        void setMasaicStyle(Masaic masaic);

        void undoMasaic();

        void redoMasaic();

        void completeOpt();

        void closeOpt();

        void setTextStyle(TextStyle style);

        void setText(String text);

        void addNewText();

        void createFilterIcon();

        void applyFilter(FilterType filter);

        void applyMasaic(boolean add);

        String getTagText();

        void setArrowColor(ColorPlate plate);

        void setArrowType(Arrow arrowType);

        void setTagStyle(TagStyle tagStyle);

        void setTagText(String text);

        void drawQrcode(Bitmap qrcode);

        void drawBorder(Border border);

        void drawIcon(PasterIcon icon);

        void drawGraphics(EditMenu item);

        void setTextFont(TextFont font);
    }
}
