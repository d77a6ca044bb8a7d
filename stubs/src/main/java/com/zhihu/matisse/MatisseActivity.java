// Stand-in for the picker screen of Matisse (image and video picker, not served by any registry): a grid
// of the images and videos in the device's media store that match the chosen MIME types, newest first.
// Tapping picks or unpicks an item (within the filters and the limits); "Done" returns the picked items'
// URIs and file paths. The picks survive recreation.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * One flat grid with no album list, capture tile or preview screen, unlike Matisse's picker.
 */
public class MatisseActivity extends Activity {
    private SelectionCreator spec;
    private final List<Item> items = new ArrayList<>();
    private final ArrayList<Item> picked = new ArrayList<>();
    private BaseAdapter adapter;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionCreator.spec;
        if (spec != null && spec.themeId != 0) setTheme(spec.themeId);
        super.onCreate(savedInstanceState);
        if (spec == null) {
            finish();
            return;
        }
        setRequestedOrientation(spec.orientation);
        boolean hasImages = false;
        for (MimeType type : spec.mimeTypes) hasImages |= type.isImage();
        load(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        if (!(spec.showSingleMediaType && hasImages)) load(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        // Newest is judged by media id here, not by date as Matisse's own query orders it.
        java.util.Collections.sort(items, (a, b) -> Long.compare(b.id, a.id));
        if (savedInstanceState != null) {
            ArrayList<Uri> uris = savedInstanceState.getParcelableArrayList("picked");
            for (Item item : items) if (uris != null && uris.contains(item.uri)) picked.add(item);
        }
        setContentView(buildViews());
        updateDone();
    }

    private void load(Uri collection, boolean video) {
        List<String> columns = new ArrayList<>();
        columns.add(MediaStore.MediaColumns._ID);
        columns.add(MediaStore.MediaColumns.MIME_TYPE);
        columns.add(MediaStore.MediaColumns.SIZE);
        columns.add(MediaStore.MediaColumns.DATA);
        if (video) columns.add(MediaStore.Video.VideoColumns.DURATION);
        try (Cursor cursor = getContentResolver().query(collection, columns.toArray(new String[0]), null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = cursor.getString(1);
                boolean offered = false;
                for (MimeType type : spec.mimeTypes) offered |= type.matches(mimeType);
                if (!offered) continue;
                long id = cursor.getLong(0);
                items.add(new Item(id, mimeType, Uri.withAppendedPath(collection, String.valueOf(id)), cursor.getString(3),
                        cursor.getLong(2), video ? cursor.getLong(4) : 0));
            }
        } catch (RuntimeException e) {
            Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        done = new Button(this);
        done.setOnClickListener(v -> finishWithResult());
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        doneParams.gravity = Gravity.END;
        root.addView(done, doneParams);
        GridView grid = new GridView(this);
        // With no gridExpectedSize this makes four columns, where Matisse's default span count is
        // three.
        int cell = spec.gridExpectedSize > 0 ? spec.gridExpectedSize : getResources().getDisplayMetrics().widthPixels / 4;
        grid.setNumColumns(Math.max(1, getResources().getDisplayMetrics().widthPixels / cell));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> toggle(items.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private void toggle(Item item) {
        if (picked.remove(item)) {
            refresh();
            return;
        }
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                // The cause is always shown as a toast, while Matisse can also show it in a dialog
                // or not at all, depending on its form.
                Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        int sameKind = 0;
        for (Item p : picked) if (p.isVideo() == item.isVideo()) sameKind++;
        if (spec.mediaTypeExclusive && sameKind != picked.size()) {
            Toast.makeText(this, "Images and videos can't be picked together", Toast.LENGTH_SHORT).show();
            return;
        }
        int max = spec.maxImageSelectable > 0 || spec.maxVideoSelectable > 0
                ? (item.isVideo() ? spec.maxVideoSelectable : spec.maxImageSelectable) : spec.maxSelectable;
        int count = spec.maxImageSelectable > 0 || spec.maxVideoSelectable > 0 ? sameKind : picked.size();
        if (count >= max) {
            Toast.makeText(this, "At most " + max + " can be picked", Toast.LENGTH_SHORT).show();
            return;
        }
        picked.add(item);
        refresh();
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        done.setText("Done (" + picked.size() + ")");
        done.setEnabled(!picked.isEmpty());
    }

    private void finishWithResult() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> paths = new ArrayList<>();
        for (Item item : picked) {
            uris.add(item.uri);
            paths.add(item.path);
        }
        // Only URIs and paths go back, while Matisse also returns whether the original-size option
        // was on.
        setResult(RESULT_OK, new Intent()
                .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, uris)
                .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Uri> uris = new ArrayList<>();
        for (Item item : picked) uris.add(item.uri);
        outState.putParcelableArrayList("picked", uris);
    }

    private final class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            int size = parent.getWidth() / Math.max(1, ((GridView) parent).getNumColumns());
            if (cell == null) {
                cell = new FrameLayout(MatisseActivity.this);
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(MatisseActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF2196F3);
                mark.setGravity(Gravity.CENTER);
                cell.addView(mark, new FrameLayout.LayoutParams(size / 4 + 1, size / 4 + 1, Gravity.TOP | Gravity.END));
            }
            cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            Item item = items.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            if (spec.imageEngine != null) {
                // No placeholder drawable is passed, where Matisse gives a themed placeholder
                // while the thumbnail loads.
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (size * spec.thumbnailScale), null, image, item.uri);
            } else {
                image.setImageURI(item.uri);
            }
            TextView mark = (TextView) cell.getChildAt(1);
            int index = picked.indexOf(item);
            mark.setVisibility(index < 0 ? View.INVISIBLE : View.VISIBLE);
            mark.setText(spec.countable ? String.valueOf(index + 1) : "\u2713");
            return cell;
        }
    }
}
