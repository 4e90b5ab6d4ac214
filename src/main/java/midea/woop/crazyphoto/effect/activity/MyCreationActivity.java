/*
 * Lists the PNG files in the app's folder under its Pictures directory, newest first, and shows
 * their absolute paths in a grid through CreationAdpter. The list is read once, in onCreate.
 */
package midea.woop.crazyphoto.effect.activity;

import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import midea.woop.crazyphoto.effect.Constant;
import midea.woop.crazyphoto.effect.R;
import midea.woop.crazyphoto.effect.effectadt.CreationAdpter;

/**
 * Lists the images that ImageSet saved in the app's folder, newest first, in a grid.
 */
public class MyCreationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        // Builds the same folder from Constant.appFolderName that ImageSet saves into.
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constant.appFolderName);
        // listFiles returns null when the folder does not exist yet; the check below turns that
        // into an empty grid.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".png"));
        ArrayList<String> paths = new ArrayList<>();
        if (files != null) {
            // The operands are swapped to sort newest first. For a file modified at 200 and one at
            // 100, compare(100, 200) is negative, so the newer file comes first.
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        GridView gridView = findViewById(R.id.gridCreation);
        // Only path strings go to the adapter, and the list may be empty.
        gridView.setAdapter(new CreationAdpter(this, paths));
    }
}
