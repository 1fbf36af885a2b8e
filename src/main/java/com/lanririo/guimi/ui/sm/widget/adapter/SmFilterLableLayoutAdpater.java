/*
 * Turns each filter section into one label view that shows the section's title and labels. The
 * section's params map is the only place its choice is kept. Binding reads the chosen index from
 * the map, writing 0 back when no Integer is there. A later tap writes the new index into the same
 * map. A recycled view therefore always shows whatever the map currently holds for its section.
 */
package com.lanririo.guimi.ui.sm.widget.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanririo.guimi.ui.sm.widget.SmFiterLableView;
import com.lanririo.guimi.vo.sm.SmFilterLabelLayoutInfo;

import java.util.List;
import java.util.Map;

/**
 * One {@link SmFiterLableView} per filter section. The chosen position of a section is kept in
 * the section's params map under its tag (as an Integer); a section with nothing stored yet shows
 * its first label chosen and stores that.
 */
public class SmFilterLableLayoutAdpater extends RecyclerView.Adapter<SmFilterLableLayoutAdpater.ViewHolder> {

    /**
     * Held as given, so changes the caller makes to the list only show once this adapter is
     * notified.
     */
    private final List<SmFilterLabelLayoutInfo> layoutInfoList;

    public SmFilterLableLayoutAdpater(List<SmFilterLabelLayoutInfo> layoutInfoList) {
        this.layoutInfoList = layoutInfoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SmFiterLableView lableView = new SmFiterLableView(parent.getContext());
        lableView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(lableView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final SmFilterLabelLayoutInfo info = layoutInfoList.get(position);
        SmFiterLableView lableView = (SmFiterLableView) holder.itemView;
        lableView.setTitle(info.getTitle());
        lableView.setListData(info.getmList());
        final Map<String, Object> paramsMap = info.getParamsMap();
        // Example: map holds 2 under the tag, so label 2 shows chosen. Map holds nothing, or a
        // String "2", so that value is replaced by 0 and label 0 shows. A null map shows label 0
        // and stores nothing.
        int chosen = 0;
        if (paramsMap != null) {
            Object stored = paramsMap.get(info.getTag());
            if (stored instanceof Integer) {
                chosen = (Integer) stored;
            } else {
                paramsMap.put(info.getTag(), chosen);
            }
        }
        lableView.setClickePosiont(chosen);
        // Replaces any listener left on a recycled view, so taps write only into this section's
        // map. The map is fetched again at tap time, so a map swapped in after binding is the one
        // updated.
        lableView.setOnItemLabelClickListenr(labelPosition -> {
            if (info.getParamsMap() != null) {
                info.getParamsMap().put(info.getTag(), labelPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layoutInfoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(SmFiterLableView itemView) {
            super(itemView);
        }
    }
}
