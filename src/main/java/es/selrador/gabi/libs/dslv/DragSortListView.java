package es.selrador.gabi.libs.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be moved or removed by hand: a long press picks a row up, the row
 * follows the finger, and lifting the finger drops it on the row below it (DropListener.drop); a
 * row dragged sideways past a third of the width is removed instead (RemoveListener.remove).
 * The listeners change the adapter; the list itself only reports the gesture.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener dropListener;
	private RemoveListener removeListener;
	private final GestureDetector gestureDetector;

	// row being dragged (adapter position), or INVALID_POSITION
	private int dragPosition = INVALID_POSITION;
	private float downX;
	private float downY;

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				startDrag(e);
			}
		});
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		gestureDetector.onTouchEvent(ev);
		return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			gestureDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
		View row = getDraggedRow();
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			if (row != null) {
				row.setTranslationX(dx);
				row.setTranslationY(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (row != null) {
				resetRow(row);
			}
			finishDrag(dx, dy, ev.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			if (row != null) {
				resetRow(row);
			}
			dragPosition = INVALID_POSITION;
			break;
		default:
			break;
		}
		return true;
	}

	private void startDrag(MotionEvent e) {
		int position = pointToPosition((int) e.getX(), (int) e.getY());
		if (position == INVALID_POSITION) {
			return;
		}
		dragPosition = position;
		View row = getDraggedRow();
		if (row != null) {
			row.setAlpha(0.6f);
		}
		getParent().requestDisallowInterceptTouchEvent(true);
	}

	/**
	 * Sideways past a third of the width (and more sideways than up or down): removed. Otherwise
	 * dropped on the row under the finger, or at the first/last place when above/below them.
	 */
	private void finishDrag(float dx, float dy, float y) {
		int from = dragPosition;
		dragPosition = INVALID_POSITION;
		if (Math.abs(dx) > getWidth() / 3f && Math.abs(dx) > Math.abs(dy)) {
			if (removeListener != null) {
				removeListener.remove(from);
			}
			return;
		}
		int to = pointToPosition(getWidth() / 2, (int) y);
		if (to == INVALID_POSITION) {
			to = y < 0 || getChildCount() == 0 || y < getChildAt(0).getTop() ? 0 : getCount() - 1;
		}
		if (to != from && dropListener != null) {
			dropListener.drop(from, to);
		}
	}

	private View getDraggedRow() {
		return getChildAt(dragPosition - getFirstVisiblePosition());
	}

	private static void resetRow(View row) {
		row.setTranslationX(0);
		row.setTranslationY(0);
		row.setAlpha(1f);
	}
}
