// Stand-in for PictureSelector 2.x's picker screen: a plain list picker of its own (register it in the manifest).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Lists the image and/or video files (as the choose mode asks) of one folder: the folder named by
 * the system property "picker.dir", else the app's external files folder. In single mode a tap
 * answers at once; otherwise files are ticked (up to the maximum, those chosen before already
 * ticked) and "完成" answers once at least the minimum (and at least one) is ticked. The answer is
 * RESULT_OK with the chosen paths; back answers RESULT_CANCELED.
 */
public class PickerActivity extends Activity {
    static final String EXTRA_CHOOSE_MODE = "picker.chooseMode";
    static final String EXTRA_SELECTION_MODE = "picker.selectionMode";
    static final String EXTRA_MAX = "picker.max";
    static final String EXTRA_MIN = "picker.min";
    static final String EXTRA_COMPRESS = "picker.compress";
    static final String EXTRA_SELECTED = "picker.selected";
    static final String EXTRA_RESULT_PATHS = "picker.paths";

    private final ArrayList<File> files = new ArrayList<>();
    private ListView listView;
    private TextView header;
    private Button done;
    private String title;
    private int max;
    private int min;
    private boolean compress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int chooseMode = intent.getIntExtra(EXTRA_CHOOSE_MODE, PictureMimeType.ofAll());
        boolean single = intent.getIntExtra(EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        max = intent.getIntExtra(EXTRA_MAX, 9);
        min = Math.max(1, intent.getIntExtra(EXTRA_MIN, 1));
        compress = intent.getBooleanExtra(EXTRA_COMPRESS, false);
        title = chooseMode == PictureMimeType.ofImage() ? "选择图片"
                : chooseMode == PictureMimeType.ofVideo() ? "选择视频" : "选择图片或视频";

        // Files come from this one folder only, sorted by name, with subfolders skipped.
        // PictureSelector's own picker instead lists the device's media from MediaStore, grouped
        // into albums with thumbnails.
        String dirName = System.getProperty("picker.dir");
        File dir = dirName != null ? new File(dirName) : getExternalFilesDir(null);
        File[] all = dir == null ? null : dir.listFiles();
        if (all != null) {
            Arrays.sort(all);
            for (File file : all) {
                if (file.isFile() && accepts(chooseMode, mimeTypeOf(file.getName()))) {
                    files.add(file);
                }
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        header = new TextView(this);
        header.setTextSize(18);
        header.setPadding(pad, pad, pad, pad);
        root.addView(header);
        TextView empty = new TextView(this);
        empty.setPadding(pad, pad, pad, pad);
        empty.setText("没有可选择的文件：" + (dir == null ? "" : dir.getPath()));
        root.addView(empty, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        listView.setEmptyView(empty);
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (single) {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(files.get(position).getPath());
                    answer(paths);
                }
            });
            header.setText(title);
        } else {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            ArrayList<String> selected = intent.getStringArrayListExtra(EXTRA_SELECTED);
            for (int i = 0; i < files.size() && selected != null; i++) {
                if (selected.contains(files.get(i).getPath()) && checkedCount() < max) {
                    listView.setItemChecked(i, true);
                }
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listView.isItemChecked(position) && checkedCount() > max) {
                        listView.setItemChecked(position, false);
                        Toast.makeText(PickerActivity.this, "最多只能选择" + max + "个", Toast.LENGTH_SHORT).show();
                    }
                    updateHeader();
                }
            });
            done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> paths = new ArrayList<>();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    for (int i = 0; i < files.size(); i++) {
                        if (checked.get(i)) {
                            paths.add(files.get(i).getPath());
                        }
                    }
                    answer(paths);
                }
            });
            root.addView(done);
            updateHeader();
        }
        setContentView(root);
    }

    private int checkedCount() {
        return listView.getCheckedItemCount();
    }

    private void updateHeader() {
        int count = checkedCount();
        header.setText(title + "（" + count + "/" + max + "）");
        done.setEnabled(count >= min);
    }

    private void answer(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT_PATHS, paths);
        // Only the flag travels back, and no image is compressed here. PictureSelector writes
        // compressed copies of the picked images and reports their own path as the compress path.
        data.putExtra(EXTRA_COMPRESS, compress);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Whether a file of this MIME type is offered for the choose mode (ofAll/ofImage/ofVideo). */
    private static boolean accepts(int chooseMode, String mimeType) {
        if (mimeType == null) {
            return false;
        }
        if (chooseMode == PictureMimeType.ofImage()) {
            return mimeType.startsWith("image/");
        }
        if (chooseMode == PictureMimeType.ofVideo()) {
            return mimeType.startsWith("video/");
        }
        return mimeType.startsWith("image/") || mimeType.startsWith("video/");
    }

    /** MIME type of a file by its extension; null for a file that is neither image nor video. */
    static String mimeTypeOf(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        // The type is guessed from the extension alone, not read from MediaStore as in
        // PictureSelector. A name with no dot is tested whole, and any extension missing from this
        // switch is never offered.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "bmp":
                return "image/bmp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "webm":
                return "video/webm";
            case "mkv":
                return "video/x-matroska";
            default:
                return null;
        }
    }
}
