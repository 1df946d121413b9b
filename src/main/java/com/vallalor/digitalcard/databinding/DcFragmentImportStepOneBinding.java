/*
 * Binds the views of the dc_fragment_import_step_one layout, including twelve repeated word slots,
 * to typed final fields. inflate builds the tree and passes its root to bind, which looks up every
 * required child by id and aborts on the first one missing. For each word slot, bind also wraps
 * the found view in its own DcItemAddWordBinding, so callers reach a slot's inner views through a
 * nested binding. Only after all lookups pass does the private constructor run, so no field is
 * ever null. A layout lacking any listed id fails at bind time with a NullPointerException that
 * names it.
 */
package com.vallalor.digitalcard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallalor.common.ui.RippleView;
import com.vallalor.digitalcard.R;

/**
 * Exposes the root, the step header texts, the next controls, the grouping containers and twelve
 * nested word-slot bindings. All of them are final and captured once, so the binding does not
 * follow later changes to the view tree.
 */
public final class DcFragmentImportStepOneBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CheckBox check;

    @NonNull
    public final View codeBg;

    @NonNull
    public final TextView expandTv;

    @NonNull
    public final ImageView folderScanIv;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final ConstraintLayout inputRl;

    @NonNull
    public final RippleView next;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final AppCompatTextView numTipTv;

    /**
     * These step header fields, like headerDivider and titleTv, share their ids and declared types
     * with DcFragmentImportStepFinishBinding.
     */
    @NonNull
    public final AppCompatTextView stepOneTv;

    @NonNull
    public final AppCompatTextView stepThreeTv;

    @NonNull
    public final AppCompatTextView stepWordsTv;

    @NonNull
    public final TextView subTitleTv;

    @NonNull
    public final TextView titleTv;

    /**
     * Nested binding for a word slot. Its root is the view found under R.id.word10_layout, and its
     * inner fields come from DcItemAddWordBinding rather than from this class.
     */
    @NonNull
    public final DcItemAddWordBinding word10Layout;

    @NonNull
    public final DcItemAddWordBinding word11Layout;

    @NonNull
    public final DcItemAddWordBinding word12Layout;

    /**
     * Sorted as text, word10Layout comes before word1Layout because the character 0 sorts before
     * L. Numeric order is not kept, so code that indexes the slots must map numbers to fields
     * explicitly.
     */
    @NonNull
    public final DcItemAddWordBinding word1Layout;

    @NonNull
    public final DcItemAddWordBinding word2Layout;

    @NonNull
    public final DcItemAddWordBinding word3Layout;

    @NonNull
    public final DcItemAddWordBinding word4Layout;

    @NonNull
    public final DcItemAddWordBinding word5Layout;

    @NonNull
    public final DcItemAddWordBinding word6Layout;

    @NonNull
    public final DcItemAddWordBinding word7Layout;

    @NonNull
    public final DcItemAddWordBinding word8Layout;

    @NonNull
    public final DcItemAddWordBinding word9Layout;

    /**
     * Container views for the word grid: one per row, plus the enclosing group, the show group and
     * the tips group. Like the slots, they are required, so a layout variant without any of them
     * cannot be bound.
     */
    @NonNull
    public final LinearLayout wordLl;

    @NonNull
    public final LinearLayout wordRow1Ll;

    @NonNull
    public final LinearLayout wordRow2Ll;

    @NonNull
    public final LinearLayout wordRow3Ll;

    @NonNull
    public final LinearLayout wordRow4Ll;

    @NonNull
    public final LinearLayout wordShowLl;

    @NonNull
    public final LinearLayout wordTipsLl;

    @NonNull
    public final TextView wordTv;

    /**
     * Private so that bind is the sole creator. The parameter order, including the lexical
     * word-slot order, must match the argument list in bind exactly, since adjacent parameters
     * share types and a swap would still compile.
     */
    private DcFragmentImportStepOneBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox check,
            @NonNull View codeBg, @NonNull TextView expandTv, @NonNull ImageView folderScanIv,
            @NonNull View headerDivider, @NonNull ConstraintLayout inputRl, @NonNull RippleView next,
            @NonNull AppCompatButton nextButton, @NonNull AppCompatTextView numTipTv,
            @NonNull AppCompatTextView stepOneTv, @NonNull AppCompatTextView stepThreeTv,
            @NonNull AppCompatTextView stepWordsTv, @NonNull TextView subTitleTv,
            @NonNull TextView titleTv, @NonNull DcItemAddWordBinding word10Layout,
            @NonNull DcItemAddWordBinding word11Layout, @NonNull DcItemAddWordBinding word12Layout,
            @NonNull DcItemAddWordBinding word1Layout, @NonNull DcItemAddWordBinding word2Layout,
            @NonNull DcItemAddWordBinding word3Layout, @NonNull DcItemAddWordBinding word4Layout,
            @NonNull DcItemAddWordBinding word5Layout, @NonNull DcItemAddWordBinding word6Layout,
            @NonNull DcItemAddWordBinding word7Layout, @NonNull DcItemAddWordBinding word8Layout,
            @NonNull DcItemAddWordBinding word9Layout, @NonNull LinearLayout wordLl,
            @NonNull LinearLayout wordRow1Ll, @NonNull LinearLayout wordRow2Ll,
            @NonNull LinearLayout wordRow3Ll, @NonNull LinearLayout wordRow4Ll,
            @NonNull LinearLayout wordShowLl, @NonNull LinearLayout wordTipsLl,
            @NonNull TextView wordTv) {
        this.rootView = rootView;
        this.check = check;
        this.codeBg = codeBg;
        this.expandTv = expandTv;
        this.folderScanIv = folderScanIv;
        this.headerDivider = headerDivider;
        this.inputRl = inputRl;
        this.next = next;
        this.nextButton = nextButton;
        this.numTipTv = numTipTv;
        this.stepOneTv = stepOneTv;
        this.stepThreeTv = stepThreeTv;
        this.stepWordsTv = stepWordsTv;
        this.subTitleTv = subTitleTv;
        this.titleTv = titleTv;
        this.word10Layout = word10Layout;
        this.word11Layout = word11Layout;
        this.word12Layout = word12Layout;
        this.word1Layout = word1Layout;
        this.word2Layout = word2Layout;
        this.word3Layout = word3Layout;
        this.word4Layout = word4Layout;
        this.word5Layout = word5Layout;
        this.word6Layout = word6Layout;
        this.word7Layout = word7Layout;
        this.word8Layout = word8Layout;
        this.word9Layout = word9Layout;
        this.wordLl = wordLl;
        this.wordRow1Ll = wordRow1Ll;
        this.wordRow2Ll = wordRow2Ll;
        this.wordRow3Ll = wordRow3Ll;
        this.wordRow4Ll = wordRow4Ll;
        this.wordShowLl = wordShowLl;
        this.wordTipsLl = wordTipsLl;
        this.wordTv = wordTv;
    }

    /**
     * Returns the view that bind received, cast once. With the three-argument inflate and attach
     * set to true, this is the child added to parent, not parent itself.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root's declared layout parameters are not
     * resolved against any container.
     */
    @NonNull
    public static DcFragmentImportStepOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DcFragmentImportStepOneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always left to the code below. parent here only supplies layout
        // parameters, and the returned binding's root is the inflated layout, never the parent.
        View root = inflater.inflate(R.layout.dc_fragment_import_step_one, parent, false);
        // Passing true with a null parent throws NullPointerException at this call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs every lookup in the fixed order below; for each word slot, it binds the nested
     * layout right after the slot's view is found. rootView must be a ConstraintLayout for the
     * final cast to succeed.
     */
    @NonNull
    public static DcFragmentImportStepOneBinding bind(@NonNull View rootView) {
        // The first missing view breaks out with its id, which is reported below.
        int id;
        // Normal completion always returns from inside the block, so the code after it runs only
        // through a break.
        missingId: {
            id = R.id.check;
            CheckBox check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            id = R.id.code_bg;
            View codeBg = ViewBindings.findChildViewById(rootView, id);
            if (codeBg == null) {
                break missingId;
            }

            id = R.id.expand_tv;
            TextView expandTv = ViewBindings.findChildViewById(rootView, id);
            if (expandTv == null) {
                break missingId;
            }

            id = R.id.folder_scan_iv;
            ImageView folderScanIv = ViewBindings.findChildViewById(rootView, id);
            if (folderScanIv == null) {
                break missingId;
            }

            id = R.id.header_divider;
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            // inputRl is typed ConstraintLayout, so a layout that defines input_rl as another view
            // type fails with ClassCastException when the found view is assigned.
            id = R.id.input_rl;
            ConstraintLayout inputRl = ViewBindings.findChildViewById(rootView, id);
            if (inputRl == null) {
                break missingId;
            }

            id = R.id.next;
            RippleView next = ViewBindings.findChildViewById(rootView, id);
            if (next == null) {
                break missingId;
            }

            id = R.id.next_button;
            AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.num_tip_tv;
            AppCompatTextView numTipTv = ViewBindings.findChildViewById(rootView, id);
            if (numTipTv == null) {
                break missingId;
            }

            id = R.id.step_one_tv;
            AppCompatTextView stepOneTv = ViewBindings.findChildViewById(rootView, id);
            if (stepOneTv == null) {
                break missingId;
            }

            id = R.id.step_three_tv;
            AppCompatTextView stepThreeTv = ViewBindings.findChildViewById(rootView, id);
            if (stepThreeTv == null) {
                break missingId;
            }

            id = R.id.step_words_tv;
            AppCompatTextView stepWordsTv = ViewBindings.findChildViewById(rootView, id);
            if (stepWordsTv == null) {
                break missingId;
            }

            id = R.id.sub_title_tv;
            TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (subTitleTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // Slots are checked as word10, word11 and word12, then word1 to word9. So if
            // word1_layout and word10_layout are both absent, the error names word10_layout.
            id = R.id.word10_layout;
            // Slot views are looked up as plain View, leaving any narrower typing to
            // DcItemAddWordBinding.
            View word10Layout = ViewBindings.findChildViewById(rootView, id);
            if (word10Layout == null) {
                break missingId;
            }
            // The nested bind call sits between lookups, so anything it throws escapes before
            // later ids are checked and propagates uncaught from this method.
            DcItemAddWordBinding binding_word10Layout = DcItemAddWordBinding.bind(word10Layout);

            id = R.id.word11_layout;
            View word11Layout = ViewBindings.findChildViewById(rootView, id);
            if (word11Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word11Layout = DcItemAddWordBinding.bind(word11Layout);

            id = R.id.word12_layout;
            View word12Layout = ViewBindings.findChildViewById(rootView, id);
            if (word12Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word12Layout = DcItemAddWordBinding.bind(word12Layout);

            id = R.id.word1_layout;
            View word1Layout = ViewBindings.findChildViewById(rootView, id);
            if (word1Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word1Layout = DcItemAddWordBinding.bind(word1Layout);

            id = R.id.word2_layout;
            View word2Layout = ViewBindings.findChildViewById(rootView, id);
            if (word2Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word2Layout = DcItemAddWordBinding.bind(word2Layout);

            id = R.id.word3_layout;
            View word3Layout = ViewBindings.findChildViewById(rootView, id);
            if (word3Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word3Layout = DcItemAddWordBinding.bind(word3Layout);

            id = R.id.word4_layout;
            View word4Layout = ViewBindings.findChildViewById(rootView, id);
            if (word4Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word4Layout = DcItemAddWordBinding.bind(word4Layout);

            id = R.id.word5_layout;
            View word5Layout = ViewBindings.findChildViewById(rootView, id);
            if (word5Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word5Layout = DcItemAddWordBinding.bind(word5Layout);

            id = R.id.word6_layout;
            View word6Layout = ViewBindings.findChildViewById(rootView, id);
            if (word6Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word6Layout = DcItemAddWordBinding.bind(word6Layout);

            id = R.id.word7_layout;
            View word7Layout = ViewBindings.findChildViewById(rootView, id);
            if (word7Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word7Layout = DcItemAddWordBinding.bind(word7Layout);

            id = R.id.word8_layout;
            View word8Layout = ViewBindings.findChildViewById(rootView, id);
            if (word8Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word8Layout = DcItemAddWordBinding.bind(word8Layout);

            id = R.id.word9_layout;
            View word9Layout = ViewBindings.findChildViewById(rootView, id);
            if (word9Layout == null) {
                break missingId;
            }
            DcItemAddWordBinding binding_word9Layout = DcItemAddWordBinding.bind(word9Layout);

            // The row containers are checked only after all twelve slots, so a missing slot is
            // reported in preference to a missing row.
            id = R.id.word_ll;
            LinearLayout wordLl = ViewBindings.findChildViewById(rootView, id);
            if (wordLl == null) {
                break missingId;
            }

            id = R.id.word_row1_ll;
            LinearLayout wordRow1Ll = ViewBindings.findChildViewById(rootView, id);
            if (wordRow1Ll == null) {
                break missingId;
            }

            id = R.id.word_row2_ll;
            LinearLayout wordRow2Ll = ViewBindings.findChildViewById(rootView, id);
            if (wordRow2Ll == null) {
                break missingId;
            }

            id = R.id.word_row3_ll;
            LinearLayout wordRow3Ll = ViewBindings.findChildViewById(rootView, id);
            if (wordRow3Ll == null) {
                break missingId;
            }

            id = R.id.word_row4_ll;
            LinearLayout wordRow4Ll = ViewBindings.findChildViewById(rootView, id);
            if (wordRow4Ll == null) {
                break missingId;
            }

            id = R.id.word_show_ll;
            LinearLayout wordShowLl = ViewBindings.findChildViewById(rootView, id);
            if (wordShowLl == null) {
                break missingId;
            }

            id = R.id.word_tips_ll;
            LinearLayout wordTipsLl = ViewBindings.findChildViewById(rootView, id);
            if (wordTipsLl == null) {
                break missingId;
            }

            id = R.id.word_tv;
            TextView wordTv = ViewBindings.findChildViewById(rootView, id);
            if (wordTv == null) {
                break missingId;
            }

            // Argument order must mirror the constructor. The binding_ variables, not the raw slot
            // views, are passed, so callers receive nested bindings for the slots.
            return new DcFragmentImportStepOneBinding((ConstraintLayout) rootView, check, codeBg,
                    expandTv, folderScanIv, headerDivider, inputRl, next, nextButton, numTipTv,
                    stepOneTv, stepThreeTv, stepWordsTv, subTitleTv, titleTv, binding_word10Layout,
                    binding_word11Layout, binding_word12Layout, binding_word1Layout,
                    binding_word2Layout, binding_word3Layout, binding_word4Layout,
                    binding_word5Layout, binding_word6Layout, binding_word7Layout,
                    binding_word8Layout, binding_word9Layout, wordLl, wordRow1Ll, wordRow2Ll,
                    wordRow3Ll, wordRow4Ll, wordShowLl, wordTipsLl, wordTv);
        }
        // Converts the failed id to its full resource name, so the message names the layout entry
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
