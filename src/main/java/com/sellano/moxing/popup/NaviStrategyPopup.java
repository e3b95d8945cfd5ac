/*
 * Bottom sheet for choosing a driving route strategy from a radio group. The button whose id was
 * passed in starts out checked. On Done, the checked id is saved back into checkId and mapped to
 * one of four PathPlanningStrategy constants in currentStrategy, and then the sheet dismisses.
 * Both public fields hold the choice for reading after dismissal.
 */
package com.sellano.moxing.popup;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.amap.api.navi.enums.PathPlanningStrategy;
import com.sellano.moxing.R;
import com.lxj.xpopup.core.BottomPopupView;

public class NaviStrategyPopup extends BottomPopupView {
    /**
     * Starts at 0 and changes only when Done is pressed with one of the four mapped buttons
     * checked.
     */
    public int currentStrategy;
    public int checkId;

    public NaviStrategyPopup(@NonNull Context context,int checkId) {
        super(context);
        this.checkId=checkId;
    }

    @Override
    protected int getImplLayoutId() {

        return R.layout.bottom_sheet_navigation;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Button btnDone=findViewById(R.id.btn_done);
        final RadioGroup radioGroup = findViewById(R.id.radioGroup);
        // Restores the earlier choice, so passing back the last checkId reopens the sheet with the
        // same option selected.
        radioGroup.check(checkId);
        btnDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkId = radioGroup.getCheckedRadioButtonId();
                // Saved so the id can be passed to the next popup to preselect the same option.
                NaviStrategyPopup.this.checkId=checkId;
                switch (checkId){
                    case R.id.rb_fast_first:
                        currentStrategy=PathPlanningStrategy.DRIVING_DEFAULT;
                        break;
                    case R.id.rb_avoid_congestion:
                        currentStrategy=PathPlanningStrategy.DRIVING_AVOID_CONGESTION;
                        break;
                    case R.id.rb_avoid_highway:
                        currentStrategy=PathPlanningStrategy.DRIVING_SINGLE_ROUTE_AVOID_HIGHSPEED;
                        break;
                    case R.id.rb_avoid_toll:
                        currentStrategy=PathPlanningStrategy.DRIVING_SINGLE_ROUTE_AVOID_HIGHSPEED_COST;
                        break;
                    // Any other id, including -1 when nothing is checked, leaves currentStrategy
                    // at its previous value.
                    default:
                }
                NaviStrategyPopup.this.dismiss();
            }
        });
    }

}
