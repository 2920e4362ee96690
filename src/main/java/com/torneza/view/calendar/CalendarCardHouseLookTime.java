/*
 * Shows one month as a Monday-first grid of checkable day cells under a title and previous/next
 * arrows. The constructors run init, which inflates the card, labels the weekday headers, puts a
 * click listener on every cell in the grid rows, inflates itemLayout into each cell and then calls
 * updateCells. updateCells walks the cells in row order. It fills disabled days from the previous
 * month, then the month's own days, then disabled next-month days up to Sunday, and hides the
 * rest. Enabled and highlighted days depend on arrCalendar and isOtherDateClick, so callers set
 * those and then call notifyChanges.
 */
package com.torneza.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.homefolio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarCardHouseLookTime extends RelativeLayout implements View.OnClickListener {

    /**
     * Read only by init, which runs from the constructors, so changing it later does not
     * re-inflate the existing cells.
     */
    private int itemLayout = R.layout.card_item_simple;
    private TextView cardTitle;
    private LinearLayout cardGrid;
    /**
     * Every cell of the grid in row-major order, filled once by init; updateCells assigns them by
     * a running index, so position in this list equals position in the grid.
     */
    private ArrayList<CheckableLayout> cells = new ArrayList<CheckableLayout>();
    private OnItemRender mOnItemRender;
    private OnItemRender mOnItemRenderDefault;
    private Calendar dateDisplay;
    private OnCellItemClick mOnCellItemClick;
    /** 月份 */
    private int position;
    /**
     * Dates to mark in the month, matched on year, month and day only. Null or empty leaves every
     * day of the month disabled.
     */
    private List<Calendar> arrCalendar = null;
    /**
     * The cell currently painted with bg_splash; the click handler repaints it and moves the
     * highlight to the clicked cell.
     */
    private View currentView = null;
    /**
     * False enables only days found in arrCalendar. True also enables unmarked days from today
     * onward.
     */
    private boolean isOtherDateClick = false;
    
    public CalendarCardHouseLookTime(Context context) {
        super(context);
        init(context);
    }

    public CalendarCardHouseLookTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarCardHouseLookTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setArrCalendar(List<Calendar> arrCalendar) {
        this.arrCalendar = arrCalendar;
    }

    public void setOtherDateClick(boolean isOtherDateClick) {
        this.isOtherDateClick = isOtherDateClick;
    }

    // 初始化
    private void init(Context context) {
        // In the layout editor nothing is inflated, so cells stays empty and onLayout does
        // nothing.
        if (isInEditMode()) return;

        View convertView = LayoutInflater.from(context).inflate(R.layout.card_view, this, false);

        // dateDisplay has no initializer and init runs from the constructors, so the card always
        // starts on the current month.
        if (dateDisplay == null) dateDisplay = Calendar.getInstance();

        cardTitle = (TextView) convertView.findViewById(R.id.cardTitle);
        convertView.findViewById(R.id.iv_pre).setOnClickListener(this);
        convertView.findViewById(R.id.iv_next).setOnClickListener(this);

        cardGrid = (LinearLayout) convertView.findViewById(R.id.cardGrid);

        // Assign the title of the calendar
        cardTitle.setText(new SimpleDateFormat("yyyy MMM", Locale.getDefault()).format(dateDisplay.getTime()));

        // Get text of day titles from locale
        Calendar cal = Calendar.getInstance();
        // Moves to the Monday of the current week; each add of one day then steps through Tuesday
        // to Sunday, so cardDay1 to cardDay7 read Monday to Sunday, matching getDaySpacing.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        ((TextView) convertView.findViewById(R.id.cardDay1)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        cal.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) convertView.findViewById(R.id.cardDay2)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        cal.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) convertView.findViewById(R.id.cardDay3)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        cal.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) convertView.findViewById(R.id.cardDay4)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        cal.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) convertView.findViewById(R.id.cardDay5)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        cal.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) convertView.findViewById(R.id.cardDay6)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
        cal.add(Calendar.DAY_OF_WEEK, 1);
        ((TextView) convertView.findViewById(R.id.cardDay7)).setText(cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));

        // Create grid
        LayoutInflater cardInflater = LayoutInflater.from(context);
        // Assumes cardGrid holds only LinearLayout rows whose children are all CheckableLayout;
        // the grid's size comes from the layout, not from code.
        for (int y = 0; y < cardGrid.getChildCount(); y++) {
            LinearLayout row = (LinearLayout) cardGrid.getChildAt(y);
            for (int x = 0; x < row.getChildCount(); x++) {
                CheckableLayout cell = (CheckableLayout) row.getChildAt(x);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears every cell first so exactly one is checked after the click.
                        for (CheckableLayout cell : cells) {
                            cell.setChecked(false);
                        }

                        // With isOtherDateClick false only marked dates are enabled, so the
                        // highlight moves between marked dates and the old one takes the
                        // tab_pressed colour the other marked dates use.
                        if (!isOtherDateClick && currentView != view) {
                            currentView.setBackgroundColor(getResources().getColor(R.color.tab_pressed));
                            currentView = view;
                            view.setBackgroundColor(getResources().getColor(R.color.bg_splash));
                        }

                        ((CheckableLayout) view).setChecked(true);

                        // The tag is the CardGridItem set by updateCells; only current-month items
                        // carry a date, padding items do not.
                        CardGridItem item = (CardGridItem) view.getTag();
                        if (getOnCellItemClick() != null) getOnCellItemClick().onCellClick(view, item);
                    }
                });
                // Inflated with attachToRoot false and then added at full size; the default
                // renderer reads the cell's first child as the day label.
                View cellContent = cardInflater.inflate(itemLayout, cell, false);
                cell.addView(cellContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                cells.add(cell);
            }
        }

        // Add view
        addView(convertView);

        // Initialize with default renderer.
        mOnItemRenderDefault = new OnItemRender() {
            // Casts the cell's first child to TextView, so with this renderer that child must be a
            // TextView.
            @Override
            public void onRender(CheckableLayout view, CardGridItem item) {
                ((TextView) view.getChildAt(0)).setText(item.getDayOfMonth().toString());
            }
        };

        // Render items
        updateCells();
    }

    // 月初之前需补齐的格数（周一为一周的第一天）
    private int getDaySpacing(int day) {
        // Calendar.SUNDAY is 1 and MONDAY is 2. A month starting on Wednesday (4) gets 4 - 2 = 2
        // leading cells for Monday and Tuesday; a Sunday start gets 6.
        return Calendar.SUNDAY == day ? 6 : day - Calendar.MONDAY;
    }

    // 月末之后需补齐的格数
    private int getDaySpacingEnd(int day) {
        // A month ending on a Monday (2) gets 6 trailing cells, Tuesday through Sunday; one ending
        // on a Sunday gets none.
        return Calendar.SUNDAY == day ? 0 : 8 - day;
    }
    
    // 将每个月的日历显示成月历
    private void updateCells() {
        // Index of the next cell to fill, shared by the three passes below.
        Integer counter = 0;
        // Clone to start
        Calendar cal;
        if (dateDisplay != null) {
            // Works on a clone so moving through days never changes dateDisplay.
            cal = (Calendar) dateDisplay.clone();
        } else {
            cal = Calendar.getInstance();
        }

        // Set to first day of month
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int spacing = getDaySpacing(cal.get(Calendar.DAY_OF_WEEK));
        if (spacing > 0) {
            Calendar mcal = (Calendar) cal.clone();
            mcal.add(Calendar.MONTH, -1);
            // Starts the padding on the right day of the previous month. With 2 cells after a
            // 31-day month the start is 31 - 2 + 1 = 30, giving 30 and 31.
            mcal.set(Calendar.DAY_OF_MONTH, mcal.getActualMaximum(Calendar.DAY_OF_MONTH) - spacing + 1);

            // Calculate grid positions to fill space
            for (int x = 0; x < spacing; x++) {
                CheckableLayout cell = cells.get(counter);
                cell.setBackgroundResource(R.drawable.card_item_bg);
                cell.setSelected(false);
                cell.setChecked(false);
                // Padding days are disabled and get no date, so a click handler cannot treat them
                // as real dates.
                cell.setTag(new CardGridItem(mcal.get(Calendar.DAY_OF_MONTH)).setEnabled(false));
                cell.setEnabled(false);
                if (mOnItemRender == null) mOnItemRenderDefault.onRender(cell, (CardGridItem) cell.getTag());
                else mOnItemRender.onRender(cell, (CardGridItem) cell.getTag());
                counter++;

                mcal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        // Calculate actual date cells
        int dayStart = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // One past the last day, so the loop runs from 1 to the month's length inclusive.
        int dayEnd = cal.get(Calendar.DAY_OF_MONTH) + 1;

        Calendar today = Calendar.getInstance();
        // Only the first marked day in the month, the earliest one, becomes currentView with
        // bg_splash; later marked days get tab_pressed.
        boolean hasCurrentDay = true;  
        for (int x = dayStart; x < dayEnd; x++) {
            // Setting day x - 1 and adding one lands on day x. For x = 1, day 0 rolls back to the
            // previous month's last day under the default lenient Calendar, and the add returns to
            // the 1st.
            cal.set(Calendar.DAY_OF_MONTH, x - 1);
            Calendar mcal = (Calendar) cal.clone();
            mcal.add(Calendar.DATE, 1);
            CheckableLayout cell = cells.get(counter);
            cell.setSelected(false);
            cell.setChecked(false);
            cell.setBackgroundResource(R.drawable.card_item_bg);
            cell.setTag(new CardGridItem(x).setEnabled(true).setDate(mcal));
            cell.setEnabled(true);
            // Each cell starts enabled from the lines above; the checks below may disable it.
            if (null != arrCalendar && arrCalendar.size() > 0) {
                for (Calendar calendar : arrCalendar) {
                    if (mcal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                            && mcal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                            && mcal.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
                        if (hasCurrentDay) {
                            currentView = cell;
                            hasCurrentDay = false;
                            cell.setSelected(true);
                            cell.setChecked(true);
                            cell.setEnabled(true);
                            cell.setBackgroundColor(getResources().getColor(R.color.bg_splash));
                        } else {
                            cell.setSelected(true);
                            cell.setChecked(false);
                            cell.setEnabled(true);
                            cell.setBackgroundColor(getResources().getColor(R.color.tab_pressed));
                        }
                        // Stops at the first matching entry so later non-matching entries cannot
                        // disable the cell again.
                        break;  
                    } else {
                        // A non-matching entry disables the cell, but a later entry that matches
                        // re-enables it. A day is therefore enabled only if some entry matches.
                        if (!isOtherDateClick) {
                            cell.setSelected(false);
                            cell.setChecked(false);
                            cell.setEnabled(false);
                            continue;  
                        }
                        if (null != arrCalendar && arrCalendar.size() > 0) {
                            // Disables days before today and leaves today and later enabled. With
                            // today at 15 June, 14 June is disabled and 15 June stays enabled.
                            if (mcal.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
                                cell.setSelected(false);
                                cell.setChecked(false);
                                cell.setEnabled(false);
                                continue; 
                            } else if (mcal.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                                if (mcal.get(Calendar.MONTH) < today.get(Calendar.MONTH)) {
                                    cell.setSelected(false);
                                    cell.setChecked(false);
                                    cell.setEnabled(false);
                                    continue;  
                                } else if (mcal.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                                    if (mcal.get(Calendar.DAY_OF_MONTH) < today.get(Calendar.DAY_OF_MONTH)) {
                                        cell.setSelected(false);
                                        cell.setChecked(false);
                                        cell.setEnabled(false);
                                        continue;  
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                cell.setSelected(false);
                cell.setChecked(false);
                cell.setEnabled(false);
            }
            // Restores cells that a previous month's pass may have hidden.
            cell.setVisibility(View.VISIBLE);
            if (mOnItemRender == null) mOnItemRenderDefault.onRender(cell, (CardGridItem) cell.getTag());
            else mOnItemRender.onRender(cell, (CardGridItem) cell.getTag());
            counter++;
        }

        // Clone to end
        if (dateDisplay != null) {
            cal = (Calendar) dateDisplay.clone();
        } else {
            cal = Calendar.getInstance();
        }

        // Set to last day of month
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // A month ending on Thursday (5) gets 8 - 5 = 3 trailing cells numbered 1, 2, 3 from the
        // next month.
        spacing = getDaySpacingEnd(cal.get(Calendar.DAY_OF_WEEK));
        if (spacing > 0) {
            for (int x = 0; x < spacing; x++) {
                CheckableLayout cell = cells.get(counter);
                cell.setSelected(false);
                cell.setChecked(false);
                cell.setBackgroundResource(R.drawable.card_item_bg);
                cell.setTag(new CardGridItem(x + 1).setEnabled(false));
                cell.setEnabled(false);
                cell.setVisibility(View.VISIBLE);
                if (mOnItemRender == null) mOnItemRenderDefault.onRender(cell, (CardGridItem) cell.getTag());
                else mOnItemRender.onRender(cell, (CardGridItem) cell.getTag());
                counter++;
            }
        }

        // Set remaining cells invisible
        if (counter < cells.size()) {
            // Leading, own and trailing days always add up to whole weeks, so only entire unused
            // rows at the end are hidden.
            for (int x = counter; x < cells.size(); x++) {
                cells.get(x).setVisibility(View.GONE);
            }
        }
    }

    // 调整行高
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Skips passes where the bounds did not change, and the empty list left by edit mode.
        if (!changed || cells.size() <= 0) return;

        int width = r - l;
        // Makes each cell as tall as a seventh of the width; a width of 700 gives rows 100 high.
        int size = width / 7;

        for (CheckableLayout cell : cells) {
            cell.getLayoutParams().height = size;
        }
    }

    public int getItemLayout() {
        return itemLayout;
    }

    public void setItemLayout(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public OnItemRender getOnItemRender() {
        return mOnItemRender;
    }

    /**
     * Takes effect on the next updateCells; null falls back to the default renderer.
     */
    public void setOnItemRender(OnItemRender onItemRender) {
        mOnItemRender = onItemRender;
    }

    public Calendar getDateDisplay() {
        return dateDisplay;
    }

    /**
     * Updates only the title. Cells are redrawn only when notifyChanges is called.
     */
    public void setDateDisplay(Calendar dateDisplay) {
        this.dateDisplay = dateDisplay;
        cardTitle.setText(new SimpleDateFormat("yyyy MMM", Locale.getDefault()).format(dateDisplay.getTime()));
    }

    public OnCellItemClick getOnCellItemClick() {
        return mOnCellItemClick;
    }

    public void setOnCellItemClick(OnCellItemClick onCellItemClick) {
        mOnCellItemClick = onCellItemClick;
    }

    /**
     * Call after changing dateDisplay, arrCalendar, isOtherDateClick or the renderer, since those
     * setters do not redraw.
     */
    public void notifyChanges() {
        updateCells();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pre:
                position = position - 1;
                break;
            case R.id.iv_next:
                position = position + 1;
                break;

            default:
                break;
        }
        // position counts months from today, not from dateDisplay. Pressing next twice from a
        // fresh card shows the month two ahead of the current one, even if a caller set another
        // date.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, position);
        setDateDisplay(cal);
        notifyChanges();
    }
}
