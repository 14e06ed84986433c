/*
 * Selects background music or prompt sounds and stores the choice in a text file.
 * loadSelectedFromIntent reads the file path from the "file" extra and preselects the path on its
 * first line. addBuiltinEntries lists eight built-in sounds, and finish writes the selected path
 * back before closing.
 */
package com.zenvovex.yytq;

import com.zenvovex.android.nftq.R;

import java.io.File;
import java.util.Map;

public class MusicSelectActivity extends MusicSelectCUSActivity {

    private String filePath = null;

    private void saveSelectedMusic() {
        try {
            if (selectedPath == null) {
                // With nothing selected, the "pathname" of the first value in musicEntries is
                // used. Any exception, including one from an empty map, is caught, so finish still
                // runs.
                selectedPath = (String) ((Map) musicEntries.values().toArray()[0]).get("pathname");
            }
            TimePlayApp.writeTextFile(selectedPath, new File(filePath));
        } catch(Exception e) { }
    }

    @Override
    public void finish() {
        saveSelectedMusic();
        super.finish();
    }

    @Override
    protected void loadSelectedFromIntent() {
        filePath  = getIntent().getStringExtra("file");
        selectedPath = TimePlayApp.readFirstLine(new File(filePath));
    }

    @Override
    protected void addBuiltinEntries() {
        // The first entry has an empty file name.
        addEntry(getResources().getString(R.string.wubeijing), "", 1);
        addEntry(getResources().getString(R.string.daziran), "beijingyinyue.mp3", 1);
        addEntry(getResources().getString(R.string.daziran2), "daziran.mp3", 1);
        addEntry(getResources().getString(R.string.tishiyin1), "tishiyin1.mp3", 1);
        addEntry(getResources().getString(R.string.tishiyin2), "tishiyin2.mp3", 1);
        addEntry(getResources().getString(R.string.tishiyin3), "tishiyin3.mp3", 1);
        addEntry(getResources().getString(R.string.tishiyin4), "tishiyin4.mp3", 1);
        addEntry(getResources().getString(R.string.tishiyin5), "tishiyin5.mp3", 1);
    }
}
