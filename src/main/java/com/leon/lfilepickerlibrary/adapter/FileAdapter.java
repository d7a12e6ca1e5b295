/*
 * RecyclerView adapter that renders a list of files and folders as rows. File rows show their
 * formatted size and a checkbox. Folder rows show an entry count taken from
 * FileUtils.listFilesBySize with the same filter and size rule. Checked state lives in a boolean
 * array indexed by position, so it survives view recycling and is reset whenever the list is
 * replaced. Row and checkbox clicks are forwarded to the listener by position, which means the
 * listener must be set before any row is clicked.
 */
package com.leon.lfilepickerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.leon.lfilepickerlibrary.R;
import com.leon.lfilepickerlibrary.utils.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter {
    public OnItemClickListener listener;
    private final String TAG = "FilePicker";
    /**
     * The list is held by reference, and checkedItems must always have the same length as it.
     */
    private List<File> files;
    private Context context;
    private FileFilter filter;
    private boolean showCheckBox;
    /**
     * 0 selects yellow icons, 1 blue, 2 green; any other value leaves the icon background
     * untouched.
     */
    private int fileStyle;
    /**
     * With lessThan true, folder counts drop files smaller than sizeLimit; with it false, they
     * drop files larger than it. Subfolders are always counted.
     */
    private boolean lessThan;
    private long sizeLimit;
    /**
     * One flag per position; bindView reads it and the checkbox listener writes it.
     */
    private boolean[] checkedItems;

    public FileAdapter(List<File> files, Context context, FileFilter filter,
                       boolean showCheckBox, boolean lessThan, long sizeLimit) {
        this.files = files;
        this.context = context;
        this.filter = filter;
        this.showCheckBox = showCheckBox;
        this.lessThan = lessThan;
        this.sizeLimit = sizeLimit;

        // All entries start unchecked.
        checkedItems = new boolean[files.size()];
    }

    private void setFolderBackground(ImageView imageView) {
        switch (fileStyle) {
            case 0:
                imageView.setBackgroundResource(R.drawable.lfile_folder_style_yellow);
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.lfile_folder_style_blue);
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.lfile_folder_style_green);
                break;
        }
    }

    private void setFileBackground(ImageView imageView) {
        switch (fileStyle) {
            case 0:
                imageView.setBackgroundResource(R.drawable.lfile_file_style_yellow);
                break;
            case 1:
                imageView.setBackgroundResource(R.drawable.lfile_file_style_blue);
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.lfile_file_style_green);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // A single row type is used, so the viewType argument is ignored.
        return createItemViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindView((FileViewHolder) viewHolder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindView(final FileViewHolder holder, final int position) {
        final File file = files.get(position);

        if (file.isFile()) {
            //file
            setFileBackground(holder.ivType);

            holder.tvName.setText(file.getName());

            // The size is shown in 1024-based units, rounded to a whole number; for example, 2048
            // bytes shows as "2 KB" and 1536 bytes as "2 KB".
            holder.tvDetail.setText(context.getString(R.string.lfile_FileSize) + " " + FileUtils.formatFileSize(file.length()));

            holder.cbChoose.setVisibility(View.VISIBLE);

        } else {
            //folder
            setFolderBackground(holder.ivType);

            holder.tvName.setText(file.getName());

            // The folder is listed from disk on every bind, so the count reflects the directory as
            // it is at bind time.
            List<File> files = FileUtils.listFilesBySize(file.getAbsolutePath(), filter, lessThan, sizeLimit);
            if(files == null) {
                holder.tvDetail.setText("0 " + context.getString(R.string.lfile_LItem));
            }else {
                holder.tvDetail.setText(files.size() + " " + context.getString(R.string.lfile_LItem));
            }

            holder.cbChoose.setVisibility(View.GONE);
        }

        // When checkboxes are disabled, file rows lose theirs as well.
        if (!showCheckBox) {
            holder.cbChoose.setVisibility(View.GONE);
        }

        // Toggling the checkbox on a file fires the checked-change listener set below, which
        // records the new state before the item listener runs. Folder rows only notify the
        // listener.
        holder.layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (file.isFile()) {
                    //file
                    holder.cbChoose.setChecked(!holder.cbChoose.isChecked());
                }

                listener.onItemClick(position);
            }
        });

        holder.cbChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        // A recycled holder still carries the listener from its previous position. For example, a
        // holder moving from row 3 to row 7 would otherwise write row 7's state into
        // checkedItems[3] when setChecked runs, so that listener is cleared first.
        holder.cbChoose.setOnCheckedChangeListener(null);
        holder.cbChoose.setChecked(checkedItems[position]);
        holder.cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkedItems[position] = b;
            }
        });
    }

    /**
     * All checks are reset here, but no change notification is sent, so the caller must refresh
     * the view.
     */
    public void setFiles(List<File> files) {
        this.files = files;

        checkedItems = new boolean[files.size()];
    }

    public void checkAll(boolean choose) {
        for (int i = 0; i < checkedItems.length; i++) {
            checkedItems[i] = choose;
        }
        // Every row is rebound so the visible checkboxes match the new flags.
        notifyDataSetChanged();
    }

    public FileViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the root layout params from the XML are not applied.
        View view = View.inflate(context, R.layout.lfile_listitem, null);
        return new FileViewHolder(view);
    }

    class FileViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivType;
        private RelativeLayout layoutRoot;
        private TextView tvName;
        private TextView tvDetail;
        private CheckBox cbChoose;

        public FileViewHolder(View itemView) {
            super(itemView);
            ivType = (ImageView) itemView.findViewById(R.id.iv_type);
            layoutRoot = (RelativeLayout) itemView.findViewById(R.id.layout_item_root);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
            cbChoose = (CheckBox) itemView.findViewById(R.id.cb_choose);
        }
    }

    /**
     * Receives the adapter position of a clicked row or checkbox, for files and folders alike.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Only rows bound after this call use the new style.
     */
    public void setFileStyle(int fileStyle) {
        this.fileStyle = fileStyle;
    }
}
