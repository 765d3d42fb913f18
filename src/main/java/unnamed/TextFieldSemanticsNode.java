/*
 * Compose node that describes a text field to accessibility and autofill: it publishes the current
 * text, selection, content type and editability, and registers actions for filling, setting and
 * inserting text, selection, IME action, clicks and clipboard operations. Which actions appear
 * depends on enabled, readOnly and whether the selection is collapsed. commitText is the shared
 * path for replacing the text, either through an active input session or straight through
 * onValueChange.
 */
package unnamed;

import android.view.autofill.AutofillValue;

import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsProperties;

import java.util.List;

import kotlin.Unit;

public final class TextFieldSemanticsNode extends DelegatingNode implements SemanticsModifier {
    public TextSnapshot textState;
    public ScrollSource textFieldValue;
    public ConversationLoader editor;
    public AnchorHolder layoutState;
    public DragDelegate imeOptions;
    public NodeReference focusRequester;
    public boolean enabled;
    public boolean readOnly;
    public FocusHandle keyboardOptions;

    /**
     * Does nothing when the field is read-only or disabled.
     */
    public static void commitText(ConversationLoader editor, String text, boolean readOnly, boolean enabled) {
        if (!readOnly && enabled) {
            Subscription session = editor.session;
            FlowObserver flow = editor.onValueChange;
            // With an active session the whole text is replaced by a clear followed by a commit,
            // run through the edit processor so the session and the listener both get the same
            // resulting value.
            if (session != null) {
                List commands = CollectionIndices.listOf(new EditCommand[]{new ClearCommand(), new CommitCommand(text, 1)});
                ScrollSource newTextField = editor.editProcessor.apply(commands);
                session.update(null, newTextField);
                flow.invoke(newTextField);
                return;
            }
            // Without a session, builds the value directly with the cursor collapsed at the end;
            // for "abc" the range is (3, 3).
            flow.invoke(new ScrollSource(4, text, DirectoryDeleter.range(text.length(), text.length())));
        }
    }

    @Override // unnamed.SemanticsModifier
    public final boolean isSemanticsEnabled() {
        return true;
    }

    @Override // unnamed.SemanticsModifier
    public void applySemantics(ProcessorState gj) {
        // Input text comes from textFieldValue, while the editable text below comes from
        // textState, so the two properties can differ.
        Body text = this.textFieldValue.text;
        Property[] propertyArr = ProcessorHelper.propertyRefs;
        SemanticsProperties semanticsProperties = SemanticsProperties.INSTANCE;
        SemanticsKey inputText = semanticsProperties.getInputText();
        Property property = ProcessorHelper.propertyRefs[18];
        inputText.getClass();
        gj.set(inputText, text);
        Body editableText = this.textState.text;
        SemanticsKey editableText2 = semanticsProperties.getEditableText();
        Property property2 = ProcessorHelper.propertyRefs[19];
        editableText2.getClass();
        gj.set(editableText2, editableText);
        long selection = this.textFieldValue.selection;
        SemanticsKey textSelectionRange = semanticsProperties.getTextSelectionRange();
        Property property3 = ProcessorHelper.propertyRefs[20];
        SelectionRange textRange = new SelectionRange(selection);
        textSelectionRange.getClass();
        gj.set(textSelectionRange, textRange);
        DataKind textField = MixedPolicyCodec.textType;
        SemanticsKey contentDataType = semanticsProperties.getContentDataType();
        Property property4 = ProcessorHelper.propertyRefs[9];
        contentDataType.getClass();
        gj.set(contentDataType, textField);
        Body text2 = this.textFieldValue.text;
        AutofillWrapper fillable = new AutofillWrapper(AutofillValue.forText(text2));
        SemanticsKey fillableData = semanticsProperties.getFillableData();
        Property property5 = ProcessorHelper.propertyRefs[10];
        fillableData.getClass();
        gj.set(fillableData, fillable);
        SemanticsCallback semanticsCallback = new SemanticsCallback(this, 0);
        SemanticsActions semanticsActions = SemanticsActions.INSTANCE;
        gj.set(semanticsActions.getOnFillData(), new ActionHolder(null, semanticsCallback));
        // Keyboard type 6 maps to an email content type, 7 and 8 to password and 4 to phone
        // number; any other value sets none.
        int i = this.imeOptions.keyboardType;
        if (i == 6) {
            ContentTypes.shared.getClass();
            ProcessorHelper.setContentType(gj, ContentTypeValues.emailAddress);
        } else {
            if (i == 7 || i == 8) {
                ContentTypes.shared.getClass();
                ProcessorHelper.setContentType(gj, ContentTypeValues.password);
            } else if (i == 4) {
                ContentTypes.shared.getClass();
                ProcessorHelper.setContentType(gj, ContentTypeValues.phoneNumber);
            }
        }
        // Disabled is a flag property: it is present only for a disabled field, with Unit as its
        // value.
        if (!this.enabled) {
            gj.set(semanticsProperties.getDisabled(), Unit.INSTANCE);
        }
        // Editable requires both enabled and not read-only; the same test gates set-text, insert,
        // cut and paste below.
        boolean editable = this.enabled && !this.readOnly;
        SemanticsKey isEditable = semanticsProperties.getIsEditable();
        Property property6 = ProcessorHelper.propertyRefs[28];
        Boolean fillableData2 = Boolean.valueOf(editable);
        isEditable.getClass();
        gj.set(isEditable, fillableData2);
        ProcessorHelper.setTextLayoutGetter(gj, new SemanticsCallback(this, 1));
        if (editable) {
            SemanticsCallback semanticsCallback2 = new SemanticsCallback(this, 2);
            gj.set(semanticsActions.getSetText(), new ActionHolder(null, semanticsCallback2));
            SemanticsCallback semanticsCallback3 = new SemanticsCallback(this, gj);
            gj.set(semanticsActions.getInsertTextAtCursor(), new ActionHolder(null, semanticsCallback3));
        }
        // Selection, IME action, click and long-click actions are registered whatever the enabled
        // and read-only state.
        SelectionAction selectionAction = new SelectionAction(1, this);
        gj.set(semanticsActions.getSetSelection(), new ActionHolder(null, selectionAction));
        int i2 = this.imeOptions.imeAction;
        SemanticsAction semanticsAction = new SemanticsAction(this, 6);
        gj.set(semanticsProperties.getImeAction(), new ImeActionValue(i2));
        gj.set(semanticsActions.getOnImeAction(), new ActionHolder(null, semanticsAction));
        SemanticsAction semanticsAction2 = new SemanticsAction(this, 7);
        gj.set(semanticsActions.getOnClick(), new ActionHolder(null, semanticsAction2));
        SemanticsAction semanticsAction3 = new SemanticsAction(this, 1);
        gj.set(semanticsActions.getOnLongClick(), new ActionHolder(null, semanticsAction3));
        // Copy is offered only for a non-empty selection, and cut additionally needs the field to
        // be editable.
        if (!SelectionRange.isCollapsed(this.textFieldValue.selection)) {
            SemanticsAction semanticsAction4 = new SemanticsAction(this, 2);
            gj.set(semanticsActions.getCopyText(), new ActionHolder(null, semanticsAction4));
            if (this.enabled && !this.readOnly) {
                SemanticsAction semanticsAction5 = new SemanticsAction(this, 3);
                gj.set(semanticsActions.getCutText(), new ActionHolder(null, semanticsAction5));
            }
        }
        // Paste does not depend on the selection, only on editability.
        if (this.enabled && !this.readOnly) {
            SemanticsAction semanticsAction6 = new SemanticsAction(this, 5);
            gj.set(semanticsActions.getPasteText(), new ActionHolder(null, semanticsAction6));
        }
    }
}
