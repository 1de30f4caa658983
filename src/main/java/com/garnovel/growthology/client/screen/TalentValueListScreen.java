/*
 * Lets the user pick one or several strings from a searchable, scrollable list and hands the
 * result to a callback. The constructor merges the given options with the values already selected,
 * drops duplicates and sorts them case-insensitively. method_25426 builds a search box, a fixed
 * number of row buttons sized to the screen height, and Done and Cancel buttons. Typing, scrolling
 * and toggling all end in refreshRows, which maps the filtered list through offset onto the rows.
 * finish passes a snapshot of the selection to onDone before method_25419 goes back to the parent.
 */
package com.garnovel.growthology.client.screen;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class TalentValueListScreen extends class_437 {
	private final class_437 parent;
	/**
	 * Deduplicated, case-insensitively sorted union of the given options and the initial
	 * selection, so every selected value has a row.
	 */
	private final List<String> options;
	private final Set<String> selected;
	private final boolean multiple;
	private final Consumer<List<String>> onDone;
	private String query = "";
	/**
	 * Index into filtered() of the value on the first row, kept between zero and the filtered size
	 * minus the row count.
	 */
	private int offset;
	private class_4185[] rowButtons = new class_4185[0];
	/**
	 * Parallel to rowButtons and holding the value each row shows, or null for a hidden row; both
	 * arrays stay empty until method_25426 runs, which refreshRows checks for.
	 */
	private String[] rowValues = new String[0];

	public TalentValueListScreen(class_437 parent, class_2561 title, List<String> options, List<String> selected, boolean multiple, Consumer<List<String>> onDone) {
		super(title);
		this.parent = parent;
		this.options = new ArrayList<>(new LinkedHashSet<>(options));
		this.selected = new LinkedHashSet<>(selected);
		// Selected values missing from the options are appended, so a preselected value still
		// appears and can be unticked.
		this.options.addAll(this.selected.stream().filter(value -> !this.options.contains(value)).toList());
		this.options.sort(String.CASE_INSENSITIVE_ORDER);
		this.multiple = multiple;
		this.onDone = onDone;
	}

	@Override
	protected void method_25426() {
		int width = Math.min(520, this.field_22789 - 40);
		int left = this.field_22789 / 2 - width / 2;
		class_342 search = new class_342(this.field_22793, left, 34, width, 20, class_2561.method_43471("gui.garnovel_growthology.search_options"));
		search.method_47404(class_2561.method_43471("gui.garnovel_growthology.search_options"));
		// Restores the earlier query when the widgets are rebuilt.
		search.method_1852(this.query);
		// Any edit scrolls back to the top, since the old offset may lie past the end of the
		// shorter filtered list.
		search.method_1863(value -> {
			this.query = value;
			this.offset = 0;
			this.refreshRows();
		});
		this.method_37063(search);
		// One 20-pixel row per 23 pixels, keeping 112 pixels for header and footer; a height of
		// 240 gives (240 - 112) / 23 = 5 rows, and at least one row is always made.
		int rows = Math.max(1, (this.field_22790 - 112) / 23);
		this.rowButtons = new class_4185[rows];
		this.rowValues = new String[rows];
		for (int row = 0; row < rows; row++) {
			// The lambda reads rowValues at click time, so each button picks whatever value its
			// row shows after scrolling or filtering.
			final int index = row;
			this.rowButtons[row] = this.method_37063(class_4185.method_46430(class_2561.method_43473(), button -> this.choose(this.rowValues[index]))
					.method_46434(left, 60 + row * 23, width, 20)
					.method_46431());
		}
		this.refreshRows();
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), button -> this.finish())
				.method_46434(this.field_22789 / 2 - 104, this.field_22790 - 28, 100, 20)
				.method_46431());
		this.method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), button -> this.method_25419())
				.method_46434(this.field_22789 / 2 + 4, this.field_22790 - 28, 100, 20)
				.method_46431());
		search.method_25365(false);
	}

	/**
	 * In single mode a click replaces the selection and closes at once; in multiple mode it
	 * toggles, since add returns false for a value already present, which is then removed.
	 */
	private void choose(String value) {
		if (!this.multiple) {
			this.selected.clear();
			this.selected.add(value);
			this.finish();
			return;
		}
		if (!this.selected.add(value)) this.selected.remove(value);
		this.refreshRows();
	}

	private void finish() {
		this.onDone.accept(List.copyOf(this.selected));
		this.method_25419();
	}

	private List<String> filtered() {
		// Case-insensitive substring match on the trimmed query; a blank query returns the options
		// list itself rather than a copy.
		String needle = this.query.trim().toLowerCase(Locale.ROOT);
		return needle.isEmpty() ? this.options : this.options.stream().filter(value -> value.toLowerCase(Locale.ROOT).contains(needle)).toList();
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		int rows = Math.max(1, (this.field_22790 - 112) / 23);
		// Each wheel step moves three rows, upward for positive verticalAmount; with 20 matches
		// and 5 rows offsets run 0 to 15, so scrolling down from 14 stops at 15.
		this.offset = Math.max(0, Math.min(Math.max(0, this.filtered().size() - rows), this.offset - (int) Math.signum(verticalAmount) * 3));
		this.refreshRows();
		return true;
	}

	private void refreshRows() {
		if (this.rowButtons.length == 0) return;
		List<String> visible = this.filtered();
		// Re-clamps offset because the filtered list may have shrunk since it was last set.
		this.offset = Math.max(0, Math.min(this.offset, Math.max(0, visible.size() - this.rowButtons.length)));
		for (int row = 0; row < this.rowButtons.length; row++) {
			int index = this.offset + row;
			boolean present = index < visible.size();
			String value = present ? visible.get(index) : null;
			this.rowValues[row] = value;
			this.rowButtons[row].field_22764 = present;
			if (present) {
				this.rowButtons[row].method_25355(class_2561.method_43470((this.selected.contains(value) ? "[x] " : "[ ] ") + value));
			}
		}
	}

	@Override
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF111418);
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 14, 0xFFFFFFFF);
		super.method_25394(context, mouseX, mouseY, delta);
	}

	@Override
	public void method_25419() {
		// Cancel also ends here without calling onDone, so unconfirmed changes are dropped.
		if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
	}

	@Override
	public boolean method_25421() {
		return false;
	}
}
