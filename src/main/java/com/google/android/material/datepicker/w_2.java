package com.google.android.material.datepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.L_2;

import java.util.Calendar;
import java.util.Locale;

import recycler.RecyclerAdapterBase;
import recycler.RecyclerViewHolderBase;

public final class w_2 extends RecyclerAdapterBase {
    public final j d;

    public w_2(j calendar) {
        this.d = calendar;
    }

    @Override
    public final int a() {
        // Item count is d.g0.q.
        return this.d.g0.q;
    }

    @Override
    public final RecyclerViewHolderBase e(ViewGroup viewGroup, int n) {
        return new v_2((TextView)LayoutInflater.from(viewGroup.getContext()).inflate(2131492977, viewGroup, false));
    }

    @Override
    public final void d(RecyclerViewHolderBase recyclerViewHolderBase, int n) {
        v_2 holder = (v_2)recyclerViewHolderBase;
        Object[] args = new Object[1];
        j calendar = this.d;
        // Position 0 is year g0.l.n; position 3 shows that year plus 3.
        int year = calendar.g0.l.n + n;
        Locale locale = Locale.getDefault();
        args[0] = year;
        // Formatting with the default locale writes the digits the way the user's locale does.
        String yearText = String.format(locale, "%d", args);
        TextView textView = holder.u;
        textView.setText(yearText);
        Context context = textView.getContext();
        // A different description string is used only when year equals u_2.b()'s year.
        textView.setContentDescription(u_2.b().get(Calendar.YEAR) == year ? String.format(context.getString(2131820917), Integer.valueOf(year)) : String.format(context.getString(2131820918), Integer.valueOf(year)));
        c_2 styles = calendar.j0;
        // Styles follow the same comparison as the description above.
        L_2 style = u_2.b().get(Calendar.YEAR) == year ? styles.b : styles.a;
        throw null;
    }
}
