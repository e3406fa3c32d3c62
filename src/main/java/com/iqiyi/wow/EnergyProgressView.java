/*
 * A FrameLayout compound view that inflates its layout into itself and binds a progress bar and
 * three labels. Callers position the bar with updateEnergy and set the label texts with the three
 * setters, each of which copies its string into one TextView.
 */
package com.iqiyi.wow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class EnergyProgressView extends FrameLayout {

    @BindView(R.id.start_text)
    TextView startText;
    @BindView(R.id.next_text)
    TextView nextText;

    @BindView(R.id.energy_text)
    TextView energyText;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public EnergyProgressView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public EnergyProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public EnergyProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Every constructor ends here, so the bound fields are set only after inflation. Inflate
     * attaches the layout's root to this view, and ButterKnife.bind has to come after it because
     * it finds the ids among the inflated children.
     */
    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.coordinatetool_flow_data_stats_item, this, true);

        ButterKnife.bind(this);
    }

    /**
     * Shifts the range so the bar starts at startEnergy. For start 100, max 300 and current 180,
     * the bar gets max 200 and progress 80, which is 40% full.
     */
    public void updateEnergy(int currentEnergy, int maxEnergy, int startEnergy) {
        progressBar.setMax(maxEnergy - startEnergy);
        progressBar.setProgress(currentEnergy - startEnergy);
    }

    public void setEnergyString(String energyString) {
        energyText.setText(energyString);
    }

    public void setNextString(String energyString) {
        nextText.setText(energyString);
    }

    public void setStartString(String energyString) {
        startText.setText(energyString);
    }

}
