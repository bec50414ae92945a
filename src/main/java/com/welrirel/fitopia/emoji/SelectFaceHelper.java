/*
 * Builds an emoji panel from Emojicon.all inside the given tool view, as a grid of seven columns
 * where six hold emoji and the seventh is delete. The adapter, when it draws, and the click
 * handler map positions through the same isDelete and emojiIndex, so both agree on each cell.
 * Cells past the last emoji stay blank and ignore taps.
 */
package com.welrirel.fitopia.emoji;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrirel.fitopia.R;

/**
 * 表情面板: 在 toolView 中的表情网格 (R.id.msg_face_gv) 里列出所有表情, 每行最后一格是删除键。
 * 点表情回调 onFaceSelected, 点删除键回调 onFaceDeleted。
 */
public class SelectFaceHelper {

	/** 每行格数 (含末格删除键) */
	private static final int COLUMNS = 7;
	/** 每格高度 dp */
	private static final int CELL_DP = 40;

	private final Context context;
	private final List<Emojicon> emojicons;
	private OnFaceOprateListener mFaceOpreateListener;

	public SelectFaceHelper(Context context, View toolView) {
		this.context = context;
		this.emojicons = Emojicon.all();
		GridView gridView = (GridView) toolView.findViewById(R.id.msg_face_gv);
		gridView.setNumColumns(COLUMNS);
		gridView.setAdapter(new FaceAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener is called without a null check, so setFaceOpreateListener must come
				// before the first tap.
				if (isDelete(position)) {
					mFaceOpreateListener.onFaceDeleted();
				} else if (emojiIndex(position) < emojicons.size()) {
					mFaceOpreateListener.onFaceSelected(emojicons.get(emojiIndex(position)));
				}
			}
		});
	}

	public void setFaceOpreateListener(OnFaceOprateListener listener) {
		mFaceOpreateListener = listener;
	}

	private static boolean isDelete(int position) {
		return position % COLUMNS == COLUMNS - 1;
	}

	/** 格子对应的表情序号 (不计删除键) */
	private static int emojiIndex(int position) {
		// Each full row holds six emoji: position 9 is row 1, column 2, so 1 * 6 + 2 = 8; delete
		// cells such as position 6 are filtered out before this is called.
		return position / COLUMNS * (COLUMNS - 1) + position % COLUMNS;
	}

	private class FaceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rounds the emoji count up to whole rows of six: 13 emoji give 3 rows and 21 cells,
			// so every row, the last included, ends with a delete cell; no emoji gives 0 cells.
			int rows = (emojicons.size() + COLUMNS - 2) / (COLUMNS - 1);
			return rows * COLUMNS;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(context);
				// 40dp in pixels, for example 80 at density 2, with an eighth of it (10) as
				// padding on each side.
				int height = (int) (CELL_DP * context.getResources().getDisplayMetrics().density);
				imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
				imageView.setPadding(height / 8, height / 8, height / 8, height / 8);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			if (isDelete(position)) {
				imageView.setImageResource(R.drawable.face_delete_select);
			} else if (emojiIndex(position) < emojicons.size()) {
				imageView.setImageResource(emojicons.get(emojiIndex(position)).getIcon());
			} else {
				// Clears the image so a recycled view does not keep an earlier emoji.
				imageView.setImageDrawable(null);
			}
			return imageView;
		}
	}

	/** 表情面板的回调 */
	public interface OnFaceOprateListener {
		void onFaceSelected(Emojicon emoji);

		void onFaceDeleted();
	}
}
