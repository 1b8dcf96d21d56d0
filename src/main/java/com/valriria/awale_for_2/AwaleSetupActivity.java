package com.valriria.awale_for_2;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import valriria.games.awale_component.AwaleBoardViewComponent;

/**
 * Board editor screen; its actions are still empty bodies.
 */
public class AwaleSetupActivity extends AppCompatActivity {

    private static final String KEY_POS_PLAY    = "position";
    private static final String KEY_SIDE_2_PLAY = "side2Play";

    /**
     * Same preferences file name as the game and settings screens.
     */
    public static final String PREFS_NAME = "AwaleFor2PrefsFile";

    private TooltipWindow tipWindow    = null;
    private ScenarioPlayer activeScenario;
    int     nbPlayers = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awale_editor);

        // The returned preferences are not kept.
        getSharedPreferences(PREFS_NAME, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        AwaleBoardViewComponent peg = (AwaleBoardViewComponent) findViewById(R.id.awaleBoardViewComponent);
    }

    public void clearBoard(View view) {

    }
    public void saveBoard(View view) {

    }
    public void loadBoard(View view) {

    }
}
