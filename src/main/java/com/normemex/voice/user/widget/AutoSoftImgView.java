/*
 * Lays out one to nine photo thumbnails, or one video cover, inside a card, picking a tiling from
 * the photo count. setPhotos or setVideo clears the children, stores the data and sets layoutMode,
 * and for a single item also sets sizeMode from its width and height. onMeasure then gives every
 * child an EXACTLY size derived from the measured container width and sets the card's own size,
 * and onLayout places the children by those measured sizes with SPACING gaps before loading their
 * images. Clicks go through ItemClickListener to the registered OnAsivClickListener. SPACING and
 * containerWidth are static, so every instance shares them and the last writer wins.
 */
package com.normemex.voice.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.normemex.voice.common.image.loader.ImageLoader;
import com.normemex.voice.common.utils.DensityUtils;
import com.normemex.voice.user.R;
import com.normemex.voice.user.data.model.DynamicPhotoEntity;
import com.normemex.voice.user.data.model.DynamicVideoEntity;

import java.util.List;

/**
 * 包含多张或视频图文展示布局
 * <p>
 * 展示布局
 * <p>
 * |- 单张(图片/视频)：正方形(宽高相等)
 * |- 单张布局: 横向图片(宽高比 > 1) || 竖向图片(宽高比 < 1)
 * <p>
 * ----------------------------------------------
 * <p>
 * 1张: 整行
 * <p>
 * 2张: 一行2张
 * <p>
 * 4张: 一行2张
 * <p>
 * 3张: 左侧1张大图 + 右侧2张
 * <p>
 * 5张: 一行1张大图 + 一行4张
 * <p>
 * 6张: 左侧1张大图 + 右侧2张 + 一行3张
 * <p>
 * 7 | 8张: 四宫格 + 一行3张 / 四宫格 + 一行4张
 * <p>
 * 9张: 一行3张
 * <p>
 * 图片分割线: 0.5dp
 */
public class AutoSoftImgView extends CardView {

	// 正方形
	public static final int SIZE_SQUARE = 11;

	// 横向图片
	public static final int SIZE_RATIO = 12;

	// 竖向图片
	public static final int SIZE_FIXED = 13;

	// 单张图片/视频
	public static final int LAYOUT_VIDEO = 1;

	// 展示模式1: 单排2图
	public static final int LAYOUT_PAIR_ROW = 2;

	// 展示模式2: 1图靠左 2图靠右
	public static final int LAYOUT_BIG_LEFT = 3;

	// 展示模式3: 四宫格
	public static final int LAYOUT_GRID_2 = 4;

	// 展示模式4: 第一行一张大图 | 第二行四图
	public static final int LAYOUT_BIG_TOP = 5;

	// 展示模式5: 一张大图靠左 2图靠右 | 第二行三图
	public static final int LAYOUT_BIG_LEFT_GRID = 6;

	// 展示模式6: 四宫格 + 一行三图
	public static final int LAYOUT_GRID_4 = 7;

	// 展示模式7: 四宫格 + 一行四图
	public static final int LAYOUT_GRID_4_SPLIT = 8;

	// 展示模式8: 九宫格
	public static final int LAYOUT_GRID_3 = 9;

	/**
	 * 元素类型
	 * <p>
	 * 0.无元素
	 * 1.单张图片/视频
	 * 2.单排2图
	 * 3.1图靠左 2图靠右
	 * 4.四宫格
	 * 5.第一行一张大图 | 第二行四图
	 * 6.一张大图靠左 2图靠右 | 第二行三图
	 * 7/8.四宫格 + 一行三/四图
	 * 9.九宫格
	 */
	private int layoutMode = 0;

	/**
	 * 横向单图的高度系数
	 */
	private static final float ASPECT_RATIO = 776 / 1000f;

	// 分割线宽度
	private static int SPACING;

	// 视频/照片展示宽度
	private static int containerWidth;

	/**
	 * Child i shows photos.get(i): loadImages and click handling both index this list by child
	 * position.
	 */
	private List<DynamicPhotoEntity> photos;

	// 是否视频
	private boolean isVideo;

	/**
	 * Cover image URL taken from the video entity; it is both loaded into the cover view and
	 * passed to the click callback.
	 */
	private String videoUrl;

	/**
	 * Receives the clicked child index, the video image URL or that photo's thumbnail URL, and
	 * whether the content is a video.
	 */
	public interface OnAsivClickListener {
		void onItemClick(int position, String url, boolean isVideo);
	}

	private OnAsivClickListener listener;

	/**
	 * Read only when measuring LAYOUT_VIDEO; updateSizeMode sets it from the item's dimensions.
	 */
	private int sizeMode = SIZE_SQUARE;

	/**
	 * Reads isVideo, videoUrl and photos from the outer view when clicked, not when created, so it
	 * always reports the data current at click time.
	 */
	public class ItemClickListener implements OnClickListener {

		int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				if (isVideo) {
					listener.onItemClick(position, videoUrl, isVideo);
				} else {
					// position is the child index given in setPhotos.
					listener.onItemClick(position, photos.get(position)
							.getPhotothumburl(), isVideo);
				}
			}
		}
	}

	public AutoSoftImgView(Context context) {
		super(context);
		initSpacing();
	}

	public AutoSoftImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSpacing();
	}

	public AutoSoftImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSpacing();
	}

	/**
	 * Recomputed by each constructor with that context's density and stored statically for all
	 * instances.
	 */
	private void initSpacing() {
		SPACING = DensityUtils.Companion.dp2px(getContext(), 0.5f);
	}

	/**
	 * Relies on onMeasure having already sized the children, because each branch positions them by
	 * their measured width and height.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if (count <= 0)
			return;

		// Padding-offset hooks from View, added to child coordinates.
		int offsetTop = getTopPaddingOffset();
		int offsetLeft = getLeftPaddingOffset();

		int childCount;
		int childWidth;
		int childHeight;

		switch (layoutMode) {
			case LAYOUT_VIDEO:
				layoutSingle();
				break;
			case LAYOUT_PAIR_ROW:
				childCount = getChildCount();
				childWidth = getChildAt(0).getMeasuredWidth();
				childHeight = getChildAt(0).getMeasuredHeight();
				for (int i = 0; i < childCount; i++) {
					// Each child is shifted by its index times (width + SPACING); with width 300
					// and SPACING 1, child 0 spans 0–300 and child 1 spans 301–601.
					getChildAt(i).layout(childWidth * i + offsetLeft + SPACING * i,
							offsetTop,
							childWidth * (i + 1) + offsetLeft + SPACING * i,
							childHeight);
				}
				break;
			case LAYOUT_BIG_LEFT:
				childWidth = getChildAt(0).getMeasuredWidth();
				childHeight = getChildAt(0).getMeasuredHeight();
				// Child 0 is the large square on the left; children 1 and 2 are stacked in the
				// right column, separated by SPACING.
				getChildAt(0).layout(offsetLeft, offsetTop, childWidth, childHeight);
				int width2 = getChildAt(1).getMeasuredWidth();
				int height2 = getChildAt(1).getMeasuredHeight();
				getChildAt(1).layout(childWidth + SPACING,
						offsetTop,
						childWidth + SPACING + width2,
						height2);
				getChildAt(2).layout(childWidth + SPACING,
						offsetTop + height2 + SPACING,
						childWidth + SPACING + width2,
						height2 + SPACING + height2);
				break;
			case LAYOUT_GRID_2:
				childWidth = getChildAt(0).getMeasuredWidth();
				childHeight = getChildAt(0).getMeasuredHeight();
				int top = offsetTop;
				int left = offsetLeft;
				// 2×2 grid: after an even index the next child moves to the right column; after an
				// odd index it wraps to the second row at the left edge.
				for (int i = 0; i < getChildCount(); i++) {
					getChildAt(i).layout(left, top, left + childWidth, top + childHeight);
					if (i % 2 == 0) {
						left = childWidth + SPACING;
					} else {
						top = childHeight + SPACING;
						left = offsetLeft;
					}
				}
				break;

			case LAYOUT_BIG_TOP:
				layoutBigTopRow();
				break;

			case LAYOUT_BIG_LEFT_GRID:
				layoutBigLeftGrid();
				break;

			case LAYOUT_GRID_4:
			case LAYOUT_GRID_4_SPLIT:
				layoutGrid4();
				break;

			case LAYOUT_GRID_3:
				layoutGrid3();
				break;
		}

		// 加载图片
		loadImages();
	}

	/**
	 * The only child is placed at the top-left at its measured size, which measureSizeMode chose
	 * from sizeMode.
	 */
	private void layoutSingle() {
		int offsetTop = getTopPaddingOffset();
		int offsetLeft = getLeftPaddingOffset();
		int childWidth = getChildAt(0).getMeasuredWidth();
		int childHeight = getChildAt(0).getMeasuredHeight();
		getChildAt(0).layout(offsetLeft, offsetTop, childWidth, childHeight);
	}

	/**
	 * For a video, the cover ImageView is found inside the inflated layout by id; for photos, each
	 * child is cast to ImageView, center-cropped and loaded from the thumbnail at the same index.
	 */
	private void loadImages() {
		if (isVideo) {
			ImageView ivThmb = videoView.findViewById(R.id.iv_thmb);
			ivThmb.setOnClickListener(new ItemClickListener(0));
			ivThmb.setBackgroundColor(getResources().getColor(R.color.room_color_F8F8F8));
			ImageLoader.getInstance().loadImage(getContext(), videoUrl, ivThmb);
			return;
		}

		for (int i = 0; i < getChildCount(); i++) {
			ImageView iv = (ImageView) getChildAt(i);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().loadImage(getContext(), photos.get(i).getPhotothumburl(), iv);
		}
	}

	/**
	 * Three columns: when (i + 1) is a multiple of 3 (i = 2, 5, 8) the next child starts a new row
	 * at the left edge; otherwise it moves one cell right.
	 */
	private void layoutGrid3() {
		int offsetTop = getTopPaddingOffset();
		int offsetLeft = getLeftPaddingOffset();
		int childWidth = getChildAt(0).getMeasuredWidth();
		int childHeight = getChildAt(0).getMeasuredHeight();

		int top = offsetTop;
		int left = offsetLeft;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(left, top, left + childWidth, top + childHeight);
			if ((i + 1) % 3 == 0) {
				top += childHeight + SPACING;
				left = offsetLeft;
			} else {
				left += childWidth + SPACING;
			}
		}
	}

	/**
	 * Places the first four children as a 2×2 grid and the rest in a single row beneath it, so at
	 * least five children must exist.
	 */
	private void layoutGrid4() {
		int offsetTop = getTopPaddingOffset();
		int offsetLeft = getLeftPaddingOffset();
		int childWidth = getChildAt(0).getMeasuredWidth();
		int childHeight = getChildAt(0).getMeasuredHeight();

		int top = offsetTop;
		int left = offsetLeft;
		for (int i = 0; i < 4; i++) {
			getChildAt(i).layout(left, top, left + childWidth, top + childHeight);
			if (i % 2 == 0) {
				left = childWidth + SPACING;
			} else {
				top = childHeight + SPACING;
				left = offsetLeft;
			}
		}

		int childW = getChildAt(4).getMeasuredWidth();
		int childH = getChildAt(4).getMeasuredHeight();

		for (int i = 4; i < getChildCount(); i++) {
			// Bottom-row cell i starts at (i-4)·(childW+SPACING); its right edge (i-4)·SPACING +
			// (i-3)·childW equals that start plus childW.
			getChildAt(i).layout(
					offsetLeft + (i - 4) * (childW + SPACING),
					offsetTop + 2 * (childHeight + SPACING),
					offsetLeft + (i - 4) * SPACING + (i - 3) * childW,
					2 * (childHeight + SPACING) + childH);
		}
	}

	/**
	 * Child 0 is a large square at the left, children 1 and 2 stack in the right column, and
	 * children from index 3 form a row below, all sized like child 1.
	 */
	private void layoutBigLeftGrid() {
		int offsetTop = getTopPaddingOffset();
		int offsetLeft = getLeftPaddingOffset();
		int childWidth = getChildAt(0).getMeasuredWidth();
		int childHeight = getChildAt(0).getMeasuredHeight();
		getChildAt(0).layout(offsetLeft, offsetTop, childWidth, childHeight);

		int childW1 = getChildAt(1).getMeasuredWidth();
		int childH1 = getChildAt(1).getMeasuredHeight();

		for (int i = 1; i < 3; i++) {
			getChildAt(i).layout(childWidth + SPACING,
					(i - 1) * (childH1 + SPACING),
					childWidth + SPACING + childW1,
					(i - 1) * SPACING + i * childH1);
		}

		for (int i = 3; i < getChildCount(); i++) {
			getChildAt(i).layout(
					offsetLeft + (i - 3) * (childW1 + SPACING),
					childHeight + offsetTop + SPACING,
					offsetLeft + (i - 3) * SPACING + (i - 2) * childW1,
					childHeight + SPACING + childH1);
		}
	}

	/**
	 * Child 0 is a full-width banner; every following child sits in one row below it, each with
	 * child 1's width and separated by SPACING.
	 */
	private void layoutBigTopRow() {
		int offsetTop = getTopPaddingOffset();
		int offsetLeft = getLeftPaddingOffset();
		int childWidth = getChildAt(0).getMeasuredWidth();
		int childHeight = getChildAt(0).getMeasuredHeight();
		getChildAt(0).layout(offsetLeft, offsetTop, childWidth, childHeight);

		int childW = getChildAt(1).getMeasuredWidth();
		int childH = getChildAt(1).getMeasuredHeight();
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).layout(
					(i - 1) * childW + offsetLeft + (i - 1) * SPACING,
					childHeight + SPACING,
					i * childW + offsetLeft + (i - 1) * SPACING,
					childHeight + SPACING + childH);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = getChildCount();
		if (count <= 0)
			return;

		containerWidth = getMeasuredWidth();
		switch (layoutMode) {
			case LAYOUT_VIDEO:
				measureSizeMode();
				break;
			case LAYOUT_PAIR_ROW:
			case LAYOUT_GRID_2:
				measureGrid2();
				break;
			case LAYOUT_BIG_LEFT:
				measureBigLeft();
				break;
			case LAYOUT_BIG_TOP:
				measureBigTop();
				break;
			case LAYOUT_BIG_LEFT_GRID:
				measureBigTopLeft();
				break;
			case LAYOUT_GRID_4:
				// The argument picks the bottom-row column count: 1 gives three columns, 2 gives
				// four.
				measureGrid4(1);
				break;
			case LAYOUT_GRID_4_SPLIT:
				measureGrid4(2);
				break;
			case LAYOUT_GRID_3:
				measureGrid3();
				break;
		}
	}

	private void measureBigLeft() {
		// With containerWidth 1000 and SPACING 1, the big square is 665 and each right-hand square
		// is 1000 - 665 - 1 = 334, so the measured width comes back to 1000.
		int size = (int) (containerWidth * 0.6652920962199312);
		int wSpec, hSpec;
		wSpec = View.MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY);
		hSpec = View.MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY);
		getChildAt(0).measure(wSpec, hSpec);

		int size2 = (containerWidth - size - SPACING);
		for (int i = 1; i < getChildCount(); i++) {
			wSpec = View.MeasureSpec.makeMeasureSpec(size2,
					MeasureSpec.EXACTLY);
			hSpec = View.MeasureSpec.makeMeasureSpec(size2,
					MeasureSpec.EXACTLY);
			getChildAt(i).measure(wSpec, hSpec);
		}

		setMeasuredDimension(size + size2 + SPACING, size);
	}

	/**
	 * The single child and the card share one size, chosen by sizeMode; any other sizeMode value
	 * leaves the size from super.
	 */
	private void measureSizeMode() {
		if (getChildCount() <= 0) return;
		int wSpec, hSpec;
		int width, height;
		switch (sizeMode) {
			case SIZE_SQUARE:
				wSpec = View.MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
				hSpec = View.MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
				getChildAt(0).measure(wSpec, hSpec);
				setMeasuredDimension(containerWidth, containerWidth);
				break;

			case SIZE_RATIO:
				wSpec = View.MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
				// For containerWidth 1000 the height is (int)(1000 × 0.776 × 0.66529…) = 516, and
				// the width stays 1000.
				hSpec = View.MeasureSpec.makeMeasureSpec((int) (containerWidth * ASPECT_RATIO * 0.6652920962199312), MeasureSpec.EXACTLY);
				getChildAt(0).measure(wSpec, hSpec);
				setMeasuredDimension(containerWidth, (int) (containerWidth * ASPECT_RATIO * 0.6652920962199312));
				break;

			case SIZE_FIXED:
				// Portrait items get a fixed dp size whatever the container width is.
				width = DensityUtils.Companion.dp2px(getContext(), 159.0F);
				height = DensityUtils.Companion.dp2px(getContext(), 239.0F);
				wSpec = View.MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
				hSpec = View.MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
				getChildAt(0).measure(wSpec, hSpec);
				setMeasuredDimension(width, height);
				break;
		}
	}

	private void measureGrid2() {
		// Two columns share one gap; with width 1000 and SPACING 1, (1000 - 1) / 2 = 499, and
		// integer division drops any leftover pixel.
		int size = (containerWidth - SPACING) / 2;
		int wSpec, hSpec;
		wSpec = View.MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY);
		hSpec = View.MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY);

		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(wSpec, hSpec);
		}

		//设置宽高
		if (photos != null && photos.size() > 0) {
			if (photos.size() == 2) {    //单排二图
				setMeasuredDimension(
						(size * 2) + SPACING,
						size
				);
			}

			if (photos.size() == 4) {    //四宫格
				setMeasuredDimension((size * 2) + SPACING, (size * 2) + SPACING);
			}
		}
	}

	private void measureGrid3() {
		// Three columns and two gaps: (1000 - 2) / 3 = 332, giving a 998 × 998 square.
		int size = (containerWidth - SPACING * 2) / 3;
		int wSpec, hSpec;
		wSpec = View.MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY);
		hSpec = View.MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(wSpec, hSpec);
		}

		setMeasuredDimension((size * 3) + (SPACING * 2), (size * 3) + (SPACING * 2));
	}

	private void measureBigTop() {
		int wSpec, hSpec;
		wSpec = View.MeasureSpec.makeMeasureSpec(containerWidth,
				MeasureSpec.EXACTLY);
		hSpec = View.MeasureSpec.makeMeasureSpec((int) (containerWidth * 0.6652920962199312),
				MeasureSpec.EXACTLY);
		getChildAt(0).measure(wSpec, hSpec);
		// Four columns and three gaps for the lower row: (1000 - 3) / 4 = 249.
		int size2 = (containerWidth - SPACING * 3) / 4;
		wSpec = View.MeasureSpec.makeMeasureSpec(size2,
				MeasureSpec.EXACTLY);
		hSpec = View.MeasureSpec.makeMeasureSpec(size2,
				MeasureSpec.EXACTLY);
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).measure(wSpec, hSpec);
		}

		setMeasuredDimension(containerWidth,
				((int) (0.6652920962199312 * containerWidth)) + size2 + SPACING);
	}

	private void measureBigTopLeft() {
		// With width 1000 the big square is 665 and the small cells are (1000 - 2) / 3 = 332, so
		// the card measures 665 + 1 + 332 = 998 on each side.
		int size2 = (int) (containerWidth * 0.6652920962199312);

		int wSpec, hSpec;
		wSpec = View.MeasureSpec.makeMeasureSpec(size2,
				MeasureSpec.EXACTLY);
		hSpec = View.MeasureSpec.makeMeasureSpec(size2,
				MeasureSpec.EXACTLY);
		getChildAt(0).measure(wSpec, hSpec);
		int size = (containerWidth - SPACING * 2) / 3;
		for (int i = 1; i < getChildCount(); i++) {
			wSpec = View.MeasureSpec.makeMeasureSpec(size,
					MeasureSpec.EXACTLY);
			hSpec = View.MeasureSpec.makeMeasureSpec(size,
					MeasureSpec.EXACTLY);
			getChildAt(i).measure(wSpec, hSpec);
		}

		int width = size2 + SPACING + size;
		int height = size2 + SPACING + size;
		setMeasuredDimension(width, height);
	}

	private void measureGrid4(final int type) {
		int size = (containerWidth - SPACING) / 2;
		int wSpec, hSpec;
		wSpec = View.MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY);
		hSpec = View.MeasureSpec.makeMeasureSpec(size,
				MeasureSpec.EXACTLY);
		for (int i = 0; i < 4; i++) {
			getChildAt(i).measure(wSpec, hSpec);
		}

		// 获取一排布局的item width
		int height = 0;
		// The bottom-row cell side comes from three or four columns; any other type leaves it at
		// 0.
		if (type == 1) {
			height = (containerWidth - SPACING * 2) / 3;
		} else if (type == 2) {
			height = (containerWidth - SPACING * 3) / 4;
		}

		wSpec = View.MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		hSpec = View.MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY);
		for (int i = 4; i < getChildCount(); i++) {
			getChildAt(i).measure(wSpec, hSpec);
		}

		// Height adds two grid rows, the bottom row and two gaps.
		setMeasuredDimension(size * 2 + SPACING,
				2 * size + height + 2 * SPACING);
	}

	/**
	 * 1张: 整行
	 * 2张: 一行2张
	 * 3张: 左侧1张大图 + 右侧2张
	 * 4张: 一行2张
	 * 5张: 一行1张大图 + 一行4张
	 * 6张: 左侧1张大图 + 右侧2张 + 一行3张
	 * 7 | 8张: 四宫格 + 一行3张 / 四宫格 + 一行4张
	 * 9张: 一行3张
	 */
	public void setPhotos(List<DynamicPhotoEntity> photos, boolean split) {
		// 清空视图
		removeAllViews();
		// The list is kept as given and read later during layout and clicks.
		this.photos = photos;
		// The photo count doubles as the mode, so 1–9 select the matching LAYOUT_ constants; an
		// empty list gives 0 and no children, so measure and layout return early.
		layoutMode = photos.size();
		// Only a single photo uses sizeMode, chosen here from its own dimensions.
		if (layoutMode == 1) {
			DynamicPhotoEntity photoEntity = photos.get(0);
			updateSizeMode(photoEntity.getPhoto_width(), photoEntity.getPhoto_height());
		}

		// Cleared so that loadImages and clicks use the photo path instead of the video path.
		isVideo = false;
		for (int i = 0; i < photos.size(); i++) {
			ImageView iv = new ImageView(getContext());
			iv.setBackgroundColor(getResources().getColor(R.color.room_color_F8F8F8));
			addView(iv);
			// Copy of the loop index, attached to the child as its click position.
			final int And = i;
			iv.setOnClickListener(new ItemClickListener(And));
		}

		invalidate();
	}

	/**
	 * The three checks together cover every width/height pair; for example, 1080 × 720 gives
	 * SIZE_RATIO and 720 × 1080 gives SIZE_FIXED.
	 */
	private void updateSizeMode(int width, int height) {
		if (width == height) {
			sizeMode = SIZE_SQUARE;
		}

		if (width > height) {
			sizeMode = SIZE_RATIO;
		}

		if (width < height) {
			sizeMode = SIZE_FIXED;
		}
	}

	/**
	 * Kept so that loadImages can find the cover ImageView inside the inflated layout.
	 */
	private View videoView;

	public void setVideo(DynamicVideoEntity videoEntity) {
		// Clears the children without requesting a layout; the later addView call does that.
		removeAllViewsInLayout();
		isVideo = true;
		videoUrl = videoEntity.getImageurl();
		layoutMode = LAYOUT_VIDEO;
		updateSizeMode(videoEntity.getVideo_width(), videoEntity.getVideo_height());
		// Inflated with this view as parent so the root's layout params are resolved, but not
		// attached until addView.
		videoView = LayoutInflater.from(getContext()).inflate(
				R.layout.dynamic_asiv_video_layout, this, false);
		addView(videoView);
		invalidate();
	}

	/**
	 * Passing null turns off click callbacks; ItemClickListener checks for it on each click.
	 */
	public void setAsivClickListener(OnAsivClickListener listener) {
		this.listener = listener;
	}
}
