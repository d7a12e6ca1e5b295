package com.leon.lfilepickerlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.R;
import com.leon.lfilepickerlibrary.adapter.FileAdapter;
import com.leon.lfilepickerlibrary.filter.SuffixFileFilter;
import com.leon.lfilepickerlibrary.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker screen: browses from the external storage's root; a tap opens a folder or checks a
 * file, back goes up until the start folder, and select returns the checked files as "paths".
 */
public class LFilePickerActivity extends AppCompatActivity {
    public static final String EXTRA_MAX_NUM = "maxNum";
    private final FileFilter filter = new SuffixFileFilter(null);
    private final ArrayList<String> paths = new ArrayList<>();
    private String startPath;
    private String path;
    private List<File> files;
    private int maxNum;
    private TextView tvPath;
    private FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lfile_activity_picker);
        maxNum = getIntent().getIntExtra(EXTRA_MAX_NUM, Integer.MAX_VALUE);
        tvPath = findViewById(R.id.tv_path);
        startPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        adapter = new FileAdapter(new ArrayList<File>(), this, filter, true, true, 0);
        adapter.setOnItemClickListener(position -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                open(file.getAbsolutePath());
            } else if (!paths.remove(file.getAbsolutePath())) {
                paths.add(file.getAbsolutePath());
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_select).setOnClickListener(v -> select());
        open(startPath);
    }

    private List<File> list(String folder) {
        // lessThan with a limit of 0 drops no file.
        return FileUtils.listFilesBySize(folder, filter, true, 0);
    }

    private void open(String folder) {
        path = folder;
        tvPath.setText(folder);
        files = list(folder);
        // The adapter clears its checks with a new list, and so does the picker.
        paths.clear();
        adapter.setFiles(files);
        adapter.notifyDataSetChanged();
    }

    private void select() {
        if (paths.size() > maxNum) {
            Toast.makeText(this, getString(R.string.lfile_OutSize, maxNum), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (path.equals(startPath)) {
            super.onBackPressed();
        } else {
            open(new File(path).getParent());
        }
    }
}
