package me.hashcode.tawseel.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a list scrolled down nears its end. It sets loading when it fires and
 * clears it once the list grows; callers may also clear it themselves.
 */
public abstract class EndlessRecyclerViewScroll extends RecyclerView.OnScrollListener {
    public boolean loading;
    private int startPage, page, total;

    public EndlessRecyclerViewScroll(int startPage) {
        this.startPage = startPage;
        reset();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        if (count > total) {
            total = count;
            loading = false;
        }
        if (!loading && dy > 0 && manager.findLastVisibleItemPosition() >= count - 2) {
            loading = true;
            onLoadMore(++page);
        }
    }

    public void reset() {
        page = startPage;
        total = 0;
        loading = false;
    }

    public abstract void onLoadMore(int page);
}
