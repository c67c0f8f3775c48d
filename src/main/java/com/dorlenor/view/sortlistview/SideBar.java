/*
 * A vertical strip of index letters, spread evenly over the view's height. A touch is mapped to a
 * letter slot by its height. Each change of slot highlights that letter, calls the listener and
 * shows the letter in an optional TextView, which is hidden again when the finger lifts. setColorB
 * dims any letter not in its list.
 */
package com.dorlenor.view.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 右侧字母索引条：按住或滑过一个字母时回调该字母，并在提示框中显示它
 */
public class SideBar extends View {

	public static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	public interface OnSectionChangeListener {
		void onSectionChanged(String s);
	}

	/**
	 * 显示的字母
	 */
	private String[] b = DEFAULT_LETTERS;

	/**
	 * 有内容的字母，null时全部按有内容显示
	 */
	private List<String> colorB;

	private OnSectionChangeListener listener;
	private TextView textDialog;
	/**
	 * Index of the highlighted letter, or -1 while no touch is active.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();
	/**
	 * Preferred height of one letter slot, 18dp in pixels; used only to ask for a height in
	 * onMeasure.
	 */
	private final float letterHeight;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		letterHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
				getResources().getDisplayMetrics());
	}

	public void setB(String[] letters) {
		b = letters;
		// A new letter count changes the wanted height, so the view needs a new measure and not
		// only a redraw.
		requestLayout();
		invalidate();
	}

	/**
	 * 标出有内容的字母（其余字母变淡）
	 */
	public void setColorB(String[] letters) {
		// Kept as a list for contains lookups in onDraw; null lights every letter.
		colorB = letters == null ? null : Arrays.asList(letters);
		invalidate();
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnSectionChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		// The wanted height is one slot per letter plus padding; for example, 26 letters at 18dp
		// on density 2 give 936 px. resolveSize lets the parent's exact size or its upper limit
		// win.
		int wanted = (int) (letterHeight * b.length) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.length == 0) {
			return;
		}
		int width = getWidth();
		// The slots share the actual height, which may differ from the wanted one.
		float singleHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / b.length;
		for (int i = 0; i < b.length; i++) {
			if (i == choose) {
				paint.setColor(Color.parseColor("#3399ff"));
			} else if (colorB == null || colorB.contains(b[i])) {
				paint.setColor(Color.parseColor("#de000000"));
			} else {
				paint.setColor(Color.parseColor("#42000000"));
			}
			float x = width / 2f - paint.measureText(b[i]) / 2f;
			// Centres each letter in its slot: subtracting half of ascent plus descent from the
			// slot's middle puts the text's vertical middle there.
			float y = getPaddingTop() + singleHeight * i + singleHeight / 2f - (paint.ascent() + paint.descent()) / 2f;
			canvas.drawText(b[i], x, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// The slot under the finger. For example, with 520 px of content and 26 letters, a y of
		// 110 past the top padding gives 110/520*26 = 5.5, truncated to 5, which is F. Touches
		// below the content give b.length or more, and with no content height the result is -1;
		// such values are ignored below.
		int c = contentHeight <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / contentHeight * b.length);

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// Lifting clears the highlight and hides the dialog without calling the listener.
			choose = -1;
			invalidate();
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		// The listener fires only when the slot changes, not on every move within one letter.
		if (c != choose && c >= 0 && c < b.length) {
			choose = c;
			if (listener != null) {
				listener.onSectionChanged(b[c]);
			}
			if (textDialog != null) {
				textDialog.setText(b[c]);
				textDialog.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Returns true without calling super, so none of View's own touch or click handling runs.
		return true;
	}
}
