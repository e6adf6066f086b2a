/*
 * Lets the user drag items of a RecyclerView backed by an OaDetailsAdapter in any of four
 * directions, and reorders the adapter's data list to match; swiping is not enabled.
 * ItemTouchHelper calls getMovementFlags to learn which gestures are allowed, then calls onMove
 * for each step of a drag, and onMove shifts the dragged entry through adjacent swaps before
 * telling the adapter about the move.
 */
package com.jaldelia.jaldelia.mvp.view.Interface.oa;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldelia.jaldelia.adapter.oa.OaDetailsAdapter;

import java.util.Collections;

public class MyItemTouchHelperCallBack  extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        /*拖拽 --则为上下左右*/
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Swipe flags of zero mean ItemTouchHelper starts no swipe, so onSwiped is not reached by
        // a gesture.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        boolean isMove = false;
        int fromPosition = viewHolder.getAdapterPosition();//起始位置
        int toPosition = target.getAdapterPosition();//终点位置
        // Precondition: the attached adapter must be an OaDetailsAdapter, because this cast sits
        // outside the try block.
        OaDetailsAdapter adapter = (OaDetailsAdapter) recyclerView.getAdapter();
        if (adapter !=null) {
            try {
                // An empty data list leaves the data unchanged and isMove false.
                if (adapter.getData().size()>0) {
                    //交换位置
                    if (fromPosition < toPosition) {
                        //分别把中间所有的item的位置重新交换
                        for (int i = fromPosition; i < toPosition; i++) {
                            // Adjacent swaps keep the order of the items in between: moving from 1
                            // to 4 swaps (1,2), (2,3) and (3,4), so the dragged item lands at 4
                            // and items 2 to 4 each move up by one.
                            Collections.swap(adapter.getData(), i, i + 1);
                        }
                    } else {
                        // Moving backwards mirrors this, so moving from 4 to 1 swaps (4,3), (3,2)
                        // and (2,1).
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(adapter.getData(), i, i - 1);
                        }
                    }
                    //刷新adapter
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    isMove = true;
                }
            } catch (Exception e) {
            }
        }
        // True tells ItemTouchHelper the move was applied; the value stays false for a null
        // adapter, an empty list or any caught exception.
        return isMove;
    }

    //滑动删除等 由于没用到 空方法就好
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
