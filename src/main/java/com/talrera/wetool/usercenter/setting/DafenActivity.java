/*
 * Rating screen with a text field and five star images; tapping a star sets the displayed rating
 * to that star's position. The stars are collected in imageLists in order 1 to 5 so setStarChange
 * can address them by index. The back and save buttons both close the screen.
 */
package com.talrera.wetool.usercenter.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.wetool.R;
import com.talrera.wetool.usercenter.base.BaseUserCenterActivity;

import java.util.ArrayList;

/**
 * 打分
 */

public class DafenActivity extends BaseUserCenterActivity {
    private TextView titleRight;
    private TextView titletv;
    private ImageView back;
    private EditText textET;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    /**
     * Star views in display order: index i holds star i+1, and setStarChange relies on there being
     * exactly five entries.
     */
    ArrayList<ImageView> imageLists;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dafen);
        titletv = getV(R.id.titletv);
        titletv.setText("给我们打个分");
        back = getV(R.id.back);
        titleRight = getV(R.id.title_right);
        titleRight.setText("保存");
        textET = getV(R.id.dafen_et);
        iv1 = getV(R.id.dafen_iv1);
        iv2 = getV(R.id.dafen_iv2);
        iv3 = getV(R.id.dafen_iv3);
        iv4 = getV(R.id.dafen_iv4);
        iv5 = getV(R.id.dafen_iv5);
        imageLists = new ArrayList<>();
        imageLists.add(iv1);
        imageLists.add(iv2);
        imageLists.add(iv3);
        imageLists.add(iv4);
        imageLists.add(iv5);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
            finish();
            break;
            case R.id.title_right:
            finish();
            break;
            case R.id.dafen_iv1:
            // Each star passes its 1-based position as the new rating.
            setStarChange(1);
            break;
            case R.id.dafen_iv2:
            setStarChange(2);
            break;
            case R.id.dafen_iv3:
            setStarChange(3);
            break;
            case R.id.dafen_iv4:
            setStarChange(4);
            break;
            case R.id.dafen_iv5:
            setStarChange(5);
            break;
        }
    }

    /**
     * Paints stars 1..count with the red drawable and the rest with the grey one; count 3 makes
     * indexes 0-2 red and 3-4 grey, count 0 greys all five, and a count above 5 makes get() throw.
     */
    private void setStarChange(int count){
        for (int i = 0; i < count; i++) {
            imageLists.get(i).setImageResource(R.drawable.gj_shezhi_xing_hong);
        }
        for (int i = count; i < 5; i++) {
            imageLists.get(i).setImageResource(R.drawable.gj_shezhi_xing_hui);
        }
    }
}
