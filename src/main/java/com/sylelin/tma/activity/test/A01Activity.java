/*
 * Exercises an IconTextButton from a debug bar: buttons 0 to 3 toggle its selected and enabled
 * states, and button 4 hands it a fresh set of six icons. onCreate binds both views before
 * initDebugBar runs, since the listener callbacks reach iconTextButton directly.
 */
package com.sylelin.tma.activity.test;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.DebugBar;
import com.sylelin.tma.View.Button.IconTextButton;

public class A01Activity extends AppCompatActivity
{
    private boolean showedDebugBar = true;
    private DebugBar debugBar = null;

    private IconTextButton iconTextButton = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a01);

        debugBar = findViewById(R.id.debugBar);

        iconTextButton = findViewById(R.id.iconTextButton_activity_a01);

        initDebugBar();
    }

    private void initDebugBar()
    {
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
        debugBar.setListener(new DebugBar.DebugBarListener()
        {
            // Buttons 0 and 1 turn selected on and off, and buttons 2 and 3 turn enabled on and
            // off, so each state can be flipped separately and the two combined.
            @Override
            public void onClicked0()
            {
                iconTextButton.setSelected(true);
            }

            @Override
            public void onClicked1()
            {
                iconTextButton.setSelected(false);
            }

            @Override
            public void onClicked2()
            {
                iconTextButton.setEnabled(true);
            }

            @Override
            public void onClicked3()
            {
                iconTextButton.setEnabled(false);
            }

            @Override
            public void onClicked4()
            {
                testIconTextButton();
            }

            @Override
            public void onClicked5()
            {
            }

            @Override
            public void onClicked6()
            {
            }

            @Override
            public void onClicked7()
            {
            }
        });
    }

    /**
     * Loads each drawable with its own getDrawable call, so iconDownTmp and iconUpTmp come from
     * the same resources as iconDown and iconUp but are separate objects. setIcon receives all six
     * in the order the locals are declared.
     */
    private void testIconTextButton()
    {
        Drawable iconUp = getResources().getDrawable(R.drawable.ic_snapshot_nor);
        Drawable iconDown = getResources().getDrawable(R.drawable.ic_layout_2_nor);
        Drawable iconDisableUp = getResources().getDrawable(R.drawable.ic_snapshot_dis);
        Drawable iconDisableDown = getResources().getDrawable(R.drawable.ic_layout_2_dis);

        Drawable iconDownTmp = getResources().getDrawable(R.drawable.ic_layout_2_nor);
        Drawable iconUpTmp = getResources().getDrawable(R.drawable.ic_snapshot_nor);

        iconTextButton.setIcon(iconUp
                , iconDown
                , iconDisableUp
                , iconDisableDown
                , iconDownTmp
                , iconUpTmp
        );
    }
}
