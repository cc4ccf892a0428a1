package com.google.android.material.datepicker;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;

import picker.DayClickListener;

import recycler.RecyclerAdapterBase;
import recycler.RecyclerLayoutParams;
import recycler.RecyclerViewHolderBase;

/**
 * Pager adapter with one item per page between d's first and last pages; item ids are stable.
 */
public final class q_2 extends RecyclerAdapterBase {
    public final int f;
    public final b_2 d;
    public final DayClickListener e;

    public q_2(ContextThemeWrapper contextThemeWrapper, b_2 constraints, DayClickListener dayClickListener) {
        m_2 month = constraints.l;
        m_2 month2 = constraints.o;
        // Pages must be ordered first ≤ current ≤ last by their l values, so bad bounds fail here
        // rather than while scrolling.
        if (month.l.compareTo(month2.l) > 0) {
            throw new IllegalArgumentException("firstPage cannot be after currentPage");
        }
        if (month2.l.compareTo(constraints.m.l) > 0) {
            throw new IllegalArgumentException("currentPage cannot be after lastPage");
        }
        int n = n_2.o;
        // Item height is the dimension times n_2.o, plus one more of the same dimension when
        // windowFullscreen is set; e.g. 40 px × 6 = 240, or 280 fullscreen.
        this.f = contextThemeWrapper.getResources().getDimensionPixelSize(2131165872) * n + (k_2.Q(contextThemeWrapper, android.R.attr.windowFullscreen) ? contextThemeWrapper.getResources().getDimensionPixelSize(2131165872) : 0);
        this.d = constraints;
        this.e = dayClickListener;
        // Stable ids may only be switched before any observer registers, so this has to stay in
        // the constructor.
        if (this.observers.hasObservers()) {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        this.hasStableIds = true;
    }

    @Override
    public final int a() {
        return this.d.r;
    }

    // Item id is the time of the first day of the page's month.
    @Override
    public final long b(int n) {
        Calendar calendar = u_2.a(this.d.l.l);
        // Adding past December rolls the year, so position 13 from January lands on February of
        // the next year.
        calendar.add(Calendar.MONTH, n);
        // Pinning the day to the 1st gives one id per month whatever the start day.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar monthStart = u_2.a(calendar);
        monthStart.get(2);
        monthStart.get(1);
        monthStart.getMaximum(7);
        monthStart.getActualMaximum(5);
        monthStart.getTimeInMillis();
        return monthStart.getTimeInMillis();
    }

    @Override
    public final RecyclerViewHolderBase e(ViewGroup viewGroup, int n) {
        LinearLayout linearLayout = (LinearLayout)LayoutInflater.from(viewGroup.getContext()).inflate(2131492973, viewGroup, false);
        if (k_2.Q(viewGroup.getContext(), android.R.attr.windowFullscreen)) {
            // Fullscreen pages get the fixed height f and MATCH_PARENT width.
            linearLayout.setLayoutParams(new RecyclerLayoutParams(-1, this.f));
            return new p_2(linearLayout, true);
        }
        return new p_2(linearLayout, false);
    }

    @Override
    public final void d(RecyclerViewHolderBase recyclerViewHolderBase, int n) {
        p_2 holder = (p_2)recyclerViewHolderBase;
        b_2 constraints = this.d;
        Calendar calendar = u_2.a(constraints.l.l);
        calendar.add(Calendar.MONTH, n);
        m_2 month = new m_2(calendar);
        holder.u.setText(month.c());
        MaterialCalendarGridView gridView = (MaterialCalendarGridView)holder.v.findViewById(2131296561);
        if (gridView.a() != null && month.equals(gridView.a().l)) {
            gridView.invalidate();
            gridView.a().getClass();
            throw null;
        }
        new n_2(month, constraints);
        throw null;
    }
}
