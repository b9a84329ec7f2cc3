/*
 * Lets the user pick a .txt file under the app's external storage folder and returns that file to
 * the caller as the activity result. onCreate binds the views, sets up the toolbar and the list,
 * and then calls loadFiles. loadFiles scans the folder recursively on an I/O thread and hands the
 * entries it finds to the main thread, where they are appended to fileList and the adapter is
 * refreshed. Each file is packed into a ContactInfo: its absolute path goes in the name, its size
 * text in the remark and its modification time in the avatar URL field. Tapping a row puts that
 * ContactInfo under "result", sets RESULT_OK and finishes the activity.
 */
package org.mp.dao.dialogs.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.chat3.ContactInfo;

import org.mp.base.core.BaseActivity;
import org.mp.base.core.MPApplication;
import org.mp.foundation.utils.FileUtil;

import ui.FileListBinding;

public class FileListActivity extends BaseActivity {
    protected Toolbar toolbar;
    private FileListBinding binding;
    private RecyclerView recyclerView;
    private FileAdapter adapter;

    /**
     * Shared by the load callback and the adapter; it holds ContactInfo entries and is appended to
     * only on the main thread.
     */
    private List fileList = new ArrayList();

    private void initViews() {
        this.toolbar = this.binding.headerBar.toolbar;
        this.recyclerView = this.binding.rvFileList;
    }

    /**
     * Walks the tree depth-first, descending into every subdirectory and keeping only names that
     * end in ".txt" (the match is case-sensitive); a null array, which listFiles returns on an I/O
     * error or for a path that is not a directory, ends that branch without an error.
     */
    private void collectTextFiles(File[] fileArr, List list) {
        if (fileArr == null) {
            return;
        }
        for (File file : fileArr) {
            if (file.isDirectory()) {
                collectTextFiles(file.listFiles(), list);
            } else if (file.getName().endsWith(".txt")) {
                // The size is shown in KB with two decimal places. For example, 2560 bytes gives
                // "2.50KB".
                String sb = String.format("%.2f", file.length() / 1024.0) + "KB";
                long lastModified = file.lastModified();
                // The time is formatted to the second in the device's default time zone.
                String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(lastModified));
                ContactInfo contactInfo = new ContactInfo();
                // The fields are reused: the time goes in avatarUrl, the path in name and the size
                // in remark, and onBindViewHolder reads them back the same way.
                contactInfo.setAvatarUrl(format);
                contactInfo.setName(file.getAbsolutePath());
                contactInfo.setRemark(sb);
                list.add(contactInfo);
            }
        }
    }

    private void loadFiles() {
        showLoading();
        Observable.create(new ObservableOnSubscribe() {

            @Override
            public void subscribe(ObservableEmitter observableEmitter) {
                // When the storage state is not "mounted", the scan is skipped but an empty list
                // is still emitted, so the loading indicator still gets hidden.
                File[] listFiles = new File(FileUtil.getAppExternalStorageFilePath(MPApplication.getInstance().getApplicationContext())).listFiles();
                ArrayList arrayList = new ArrayList();
                if (Environment.getExternalStorageState().equals("mounted")) {
                    FileListActivity.this.collectTextFiles(listFiles, arrayList);
                }
                observableEmitter.onNext(arrayList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {

            // Runs on the main thread; an empty or null result leaves the list unchanged but still
            // hides the loading indicator.
            public void onFilesLoaded(List list) {
                FileListActivity.this.hideLoading();
                if (list != null && !list.isEmpty()) {
                    FileListActivity.this.fileList.addAll(list);
                    FileListActivity.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void accept(Object files) {
                onFilesLoaded((List) files);
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new FileAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    private void initToolbar() {
        this.toolbar.setNavigationIcon(com.mindmatrix.mp.R.drawable.main_chats_back);
        TextView textView = (TextView) this.toolbar.findViewById(com.mindmatrix.mp.R.id.tv_header_title);
        textView.setText(com.mindmatrix.mp.R.string.File);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = FileListBinding.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        initViews();
        initToolbar();
        initRecyclerView();
        loadFiles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    private class FileAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // One listener instance serves every row, so it checks that the clicked view is a row
            // root before reading its tag.
            if (view.getId() != com.mindmatrix.mp.R.id.rl_file_item_root) {
                return;
            }
            // The tag is the entry that onBindViewHolder attached to this row.
            ContactInfo contactInfo = (ContactInfo) view.getTag();
            Intent intent = new Intent();
            intent.putExtra("result", contactInfo);
            // The picked row's ContactInfo comes back under the "result" extra.
            FileListActivity.this.setResult(RESULT_OK, intent);
            FileListActivity.this.finish();
        }

        @Override
        public int getItemCount() {
            if (FileListActivity.this.fileList == null) {
                return 0;
            }
            return FileListActivity.this.fileList.size();
        }

        @Override
        public long getItemId(int i) {
            // The item id is simply the row's position.
            return (long) i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ContactInfo contactInfo = (ContactInfo) FileListActivity.this.fileList.get(i);
            FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
            fileViewHolder.nameText.setText(contactInfo.getName());
            fileViewHolder.sizeText.setText(contactInfo.getRemark());
            fileViewHolder.timeText.setText(contactInfo.getAvatarUrl());
            // The row's entry rides on the root view's tag, so onClick can return it without
            // looking up the position.
            fileViewHolder.rootLayout.setTag(contactInfo);
            fileViewHolder.rootLayout.setOnClickListener(this);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(com.mindmatrix.mp.R.layout.item_file_list, (ViewGroup) null, false);
            FileViewHolder fileViewHolder = new FileViewHolder(inflate);
            // Child views are looked up once for each holder, so binding a row only sets the text,
            // the tag and the listener.
            fileViewHolder.rootLayout = (RelativeLayout) inflate.findViewById(com.mindmatrix.mp.R.id.rl_file_item_root);
            fileViewHolder.nameText = (TextView) inflate.findViewById(com.mindmatrix.mp.R.id.tv_file_name);
            fileViewHolder.sizeText = (TextView) inflate.findViewById(com.mindmatrix.mp.R.id.tv_file_size);
            fileViewHolder.timeText = (TextView) inflate.findViewById(com.mindmatrix.mp.R.id.tv_file_modify_time);
            return fileViewHolder;
        }

        /**
         * A plain cache of one row's views, filled in by onCreateViewHolder; the constructor sets
         * none of them.
         */
        private class FileViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout rootLayout;
            TextView nameText;
            TextView sizeText;
            TextView timeText;

            public FileViewHolder(View view) {
                super(view);
            }
        }
    }
}
