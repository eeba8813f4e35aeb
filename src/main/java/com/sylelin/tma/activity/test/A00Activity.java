/*
 * Shows the activity_a00 layout with a debug bar whose eight button callbacks all do nothing, so
 * the screen is an empty harness for trying views. onCreate sets the layout, looks the bar up and
 * then wires it; the lookup must come first because initDebugBar dereferences debugBar.
 */
package com.sylelin.tma.activity.test;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylelin.tma.R;
import com.sylelin.tma.View.Bar.DebugBar;

public class A00Activity extends AppCompatActivity
{
    private boolean showedDebugBar = true;
    private DebugBar debugBar = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a00);

        debugBar = findViewById(R.id.debugBar);

        initDebugBar();
    }


    // DebugBar
    private void initDebugBar()
    {
        // showedDebugBar starts true, so the bar stays visible unless that initial value is
        // changed; the listener is installed either way.
        if (showedDebugBar == false) {
            debugBar.setVisibility(View.GONE);
        }
        debugBar.setListener(new DebugBar.DebugBarListener()
        {
            @Override
            public void onClicked0()
            {

            }

            @Override
            public void onClicked1()
            {

            }

            @Override
            public void onClicked2()
            {

            }

            @Override
            public void onClicked3()
            {

            }

            @Override
            public void onClicked4()
            {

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
}
