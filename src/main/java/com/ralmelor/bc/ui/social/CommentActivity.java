/*
 * Shows the comments of one status in a bottom sheet and lets the active user add, reply to, edit,
 * like and delete comments. The status arrives through the fragment arguments and is replaced
 * whenever a local "refreshStatus" broadcast carries a status with the same statusId. Each change
 * is applied to the status object first, then queued for sending on a background thread, and then
 * the list is rebuilt from the status with reloadData. The reply and edit modes are held in the
 * replyTo, currentParentId and currentCommentId fields, and raz clears all three. Steps are
 * appended to listLogs, and onSend sends that log to the server when it fails.
 */
package com.ralmelor.bc.ui.social;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCSynchronizer;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.CommentAdapter;
import com.ralmelor.bc.ui.status.StatusCommunicationHelper;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.GlideUtils;
import com.ralmelor.widgets.BottomSheetListener;
import com.ralmelor.widgets.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BottomSheetDialogFragment
{
    /**
     * Account id of the person being replied to; 0 means no reply is in progress, and onSend then
     * addresses the comment to the status poster.
     */
    private long replyTo;
    /**
     * When not null, the next send edits this comment instead of adding a new one.
     */
    private String currentCommentId;
    /**
     * Parent comment of a reply in progress; when it is not null, updateFooter shows the reply
     * banner.
     */
    private String currentParentId;
    private List<Comment> comments;
    /**
     * Passed to CommentUtils.parseComments and flipped from the long-press menu to switch between
     * original and translated text.
     */
    private boolean showOriginal;
    private CommentAdapter adapter;
    private BCStatus status = null;
    private RoundedImageView photo;
    private Button closeButton;
    private EditText editText;
    private ImageButton sendButton;
    private ListView listView;
    private ImageButton replyToButton;
    private TextView noCommentTextView;
    private View replyToView;
    private TextView replyToText;
    private BCUser user;
    private BottomSheetListener listener;
    /**
     * Breadcrumb trail that onSend joins with newlines and reports when it catches an exception;
     * onViewCreated resets it.
     */
    public List<String> listLogs = new ArrayList<>();

    /**
     * Stores the status in the argument bundle rather than a field, so the fragment reads it back
     * in onCreateView, including after the system recreates it.
     */
    public static CommentActivity newInstance(BCStatus status)
    {
        CommentActivity commentActivity = new CommentActivity();
        Bundle bundle = new Bundle();
        bundle.putSerializable("status", status);
        commentActivity.setArguments(bundle);
        return commentActivity;
    }

    /**
     * Replaces the shown status only when the broadcast status has the same statusId, so updates
     * for other statuses are ignored; it reloads without scrolling.
     */
    private BroadcastReceiver commentListener = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            listLogs.add("onReceive");
            BCStatus s = (BCStatus) intent.getSerializableExtra("status");
            listLogs.add((s == null) ? "New Status NULL" : "New Status: " + s.statusId);

            if (s != null && status != null && s.statusId == status.statusId)
            {
                status = s;
                reloadData(false);
            }
        }
    };

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration here is matched by the unregister in onStop, so updates arrive only while
        // the sheet is started.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(commentListener, new IntentFilter("refreshStatus"));

        if (getDialog() != null && getDialog().getWindow() != null)
        {
            // Resize mode makes the window shrink above the keyboard, which the API 35+ path
            // relies on instead of the manual listener in onViewCreated.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(commentListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On API 35 and above a dedicated sheet theme is applied; below it the default style is
        // kept and the height is handled by hand.
        if (Build.VERSION.SDK_INT >= 35) setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The status must be read before onViewCreated, which parses its comments and logs its id.
        if (getArguments() != null) status = (BCStatus) getArguments().getSerializable("status");
        return inflater.inflate(R.layout.comments_layout, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        user = BCUser.getActiveUser();
        listLogs = new ArrayList<>();
        listLogs.add("onViewCreated");
        listLogs.add("user: " + user.userId);
        listLogs.add((status == null) ? "Status NULL" : "Status: " + status.statusId);
        // With no status this starts from an empty list, so the first no-comments check below sees
        // size 0.
        comments = (status == null) ? new ArrayList<>() : CommentUtils.parseComments(showOriginal, status.comments);

        // Space left above the sheet: the sheet is made screen height minus this value, and the
        // keyboard listener uses the same value.
        final int paddingTop = BCUtils.dpToPixel(100);
        final BottomSheetBehavior bottom = BottomSheetBehavior.from((View) view.getParent());
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;

        final View bottomSheetView = (View)view.getParent();
        ViewGroup.LayoutParams params = bottomSheetView.getLayoutParams();
        params.height = height - paddingTop;
        bottomSheetView.setLayoutParams(params);

        // A peek height of the full screen and dragging turned off keep the sheet fully open and
        // stop it being swiped away.
        bottom.setPeekHeight(height);
        bottom.setDraggable(false);

        // Below API 35 the sheet height is adjusted by hand on each layout pass. On 35 and above
        // only the theme set in onCreate and the resize input mode set in onStart apply.
        if (Build.VERSION.SDK_INT < 35) {
            final View rootView = view.getRootView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rootView.getHeight();

                    // Worked example, taking 300 px for paddingTop: screenHeight 2000 with the
                    // keyboard shown and r.bottom 1100 gives 2000 - 300 - 1100 = 600, above the
                    // 15% limit of 300, so the sheet becomes 1100 - 150 = 950 px; with no keyboard
                    // r.bottom 2000 gives -300 and the sheet returns to 1700 px.
                    int keypadHeight = screenHeight - paddingTop - r.bottom;

                    if (keypadHeight > screenHeight * 0.15) {
                        bottomSheetView.getLayoutParams().height = r.bottom - paddingTop / 2;
                        bottomSheetView.requestLayout(); // Force layout
                    } else {
                        bottomSheetView.getLayoutParams().height = screenHeight - paddingTop;
                        bottomSheetView.requestLayout(); // Force layout
                    }
                }
            });
        }

        // Order matters: setViews finds the views the later calls touch, initAdapter must create
        // the adapter before reloadData calls setComments on it, and raz resets the input and
        // footer.
        setViews();
        setListener();
        initView();
        initAdapter();
        reloadData(false);
        raz();

        // With no comments the input is focused at once; posting waits until the view is laid out,
        // and the extra 100 ms delay gives the window time to accept the keyboard request.
        if ((comments == null || comments.size() == 0)) editText.post(() -> {
            editText.requestFocus();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                showKeyboard(editText);
            }, 100);
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Tells the host, if it implements BottomSheetListener, that the sheet has closed.
        if (listener != null) listener.onBottomSheetDismissed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host context that implements BottomSheetListener is kept; otherwise listener
        // stays null and onDismiss skips the callback.
        if (context instanceof BottomSheetListener) listener = (BottomSheetListener) context;
    }

    private void reloadData(boolean scrollToBottom)
    {
        listLogs.add("reloadData");
        listLogs.add((status == null) ? "Status NULL" : "Status: " + status.statusId);
        // Rebuilt from status.comments on every call, so the list always reflects the latest
        // changes made to the status object; with no status it becomes null and the empty message
        // is shown.
        comments = (status == null) ? null : CommentUtils.parseComments(showOriginal, status.comments);

        if (comments == null || comments.size() == 0) {
            noCommentTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noCommentTextView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        adapter.setComments(comments);
        // Selecting index count - 1 jumps to the last row, where onSend expects a new top-level
        // comment to appear.
        if (scrollToBottom) listView.setSelection(adapter.getCount() - 1);
    }

    private void initAdapter()
    {
        adapter = new CommentAdapter(this.getContext(), this, comments);
        listView.setAdapter(adapter);
        // Called again when the translation toggle rebuilds the adapter, so the list is registered
        // for the context menu each time.
        registerForContextMenu(listView);
    }

    private void initView()
    {
        String photoUrl = user.getPhotoUrl(true);
        // When the user acts as a staff member (current staff id above 0), the staff photo
        // replaces the user's own photo.
        if (user.getCurrentStaff() > 0) photoUrl = BCUser.getStaffPhotoUrl(user.getCurrentStaff(), true);

        if (photoUrl != null) GlideUtils.loadImage(photoUrl, photo, new RequestListener<Drawable>()
        {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
            {
                // Returning false after setting the placeholder lets Glide continue its normal
                // failure handling.
                photo.setImageResource(R.drawable.no_photo);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
            {
                return false;
            }
        });
        else photo.setImageResource(R.drawable.no_photo);
    }

    private void setViews()
    {
        // Views are looked up through the dialog, so this can only run once the dialog exists, as
        // it does by onViewCreated.
        Dialog dialog = getDialog();
        photo = (RoundedImageView) dialog.findViewById(R.id.photo);
        closeButton = (Button) dialog.findViewById(R.id.closeButton);
        editText = (EditText) dialog.findViewById(R.id.editText);
        sendButton = (ImageButton) dialog.findViewById(R.id.sendButton);
        listView = (ListView) dialog.findViewById(R.id.commentsListView);
        noCommentTextView = (TextView) dialog.findViewById(R.id.noCommentsYetTextView);
        replyToView = dialog.findViewById(R.id.replyToLayout);
        replyToText = (TextView) dialog.findViewById(R.id.replyToText);
        replyToButton = (ImageButton) dialog.findViewById(R.id.replyToButton);
    }

    private void setListener()
    {
        closeButton.setOnClickListener(view -> dismiss());

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                // The send button shows for any non-empty text, even spaces only; onSend trims the
                // text and ignores it if nothing is left.
                if (charSequence.length() > 0) sendButton.setVisibility(View.VISIBLE);
                else sendButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable)
            { }
        });

        sendButton.setOnClickListener(view -> onSend());

        // The cancel button on the reply banner drops both reply and edit state through raz.
        replyToButton.setOnClickListener(view -> raz());
    }

    public BCStatus getStatus()
    {
        return status;
    }

    public void setStatus(BCStatus status)
    {
        this.status = status;
    }

    public void onSend()
    {
        listLogs.add("onSend");
        listLogs.add((status == null) ? "Status NULL" : "Status: " + status.statusId);
        try {
            String text = editText.getText().toString().trim();

            if (text.length() > 0)
            {
                // A null currentCommentId means a new comment: it is attached under
                // currentParentId, which is null for a top-level comment, and addressed to replyTo
                // or, when that is 0, to the status poster.
                if (currentCommentId == null) status.addComment(text, currentParentId, (replyTo > 0) ? replyTo : status.postedById);
                else status.editComment(text, currentCommentId);

                // Communication statuses are stored in the helper and queued with the synchronizer
                // under statusId, or under localId while statusId is not yet positive; other
                // statuses are queued through the active kid's local info, and are not queued when
                // there is none.
                if (status.isCommunicationStatus())
                {
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);
                            String entryId = String.valueOf((status.statusId > 0) ? status.statusId : status.localId);
                            BCSynchronizer.getSynchronizer().addEntryToSend(status, entryId, true);
                        }
                    }).start();
                }
                else if (BCKid.getActiveKid() != null && BCKid.getActiveKid().getLocalInfo() != null)
                {
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            BCKid.getActiveKid().getLocalInfo().addEntryToSend(status, 0, 0);
                        }
                    }).start();
                }

                // Read before raz, which resets replyTo to 0; only a top-level comment scrolls to
                // the bottom, while a reply stays near its thread.
                boolean scrollToBottom = replyTo == 0;
                raz();
                reloadData(scrollToBottom);
            }
        } catch (Exception e) {
            // Any exception while adding, editing or queuing is added to the log, the whole log is
            // reported, and the sheet closes.
            listLogs.add(e.getMessage());
            BCUtils.sendCriticalErrorMessageToServer("Comment Activity Exception: \n" + String.join("\n", listLogs));
            this.dismiss();
        }
    }

    public void hideKeyboard(View view)
    {
        InputMethodManager mgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showKeyboard(View view)
    {
        InputMethodManager mgr = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

        // Places the cursor after any existing text, which matters when onEdit has filled the box
        // with a comment's text.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Clears the input, hides the keyboard and leaves both reply and edit mode, so the next send
     * adds a top-level comment.
     */
    public void raz()
    {
        editText.setText("");
        hideKeyboard(editText);
        editText.clearFocus();
        currentCommentId = null;
        currentParentId = null;
        replyTo = 0;
        updateFooter();
    }

    private void updateFooter()
    {
        // Only currentParentId decides between the reply banner with the reply hint and the plain
        // comment hint; edit mode does not change the footer.
        if (currentParentId != null)
        {
            replyToView.setVisibility(View.VISIBLE);
            editText.setHint(BCUtils.getLabel(R.string.AddReply));
        }
        else
        {
            replyToView.setVisibility(View.GONE);
            editText.setHint(BCUtils.getLabel(R.string.AddComment));
        }
    }

    public void onReply(final String parentId, final long replyTo, final String commentId)
    {
        currentParentId = parentId;
        this.replyTo = replyTo;
        // The banner names the person replied to, looked up by replyTo and filled into the ReplyTo
        // format string.
        String name = BCStatus.getPostedBy(replyTo);
        replyToText.setText(String.format(BCUtils.getLabel(R.string.ReplyTo), name));
        editText.requestFocus();
        showKeyboard(editText);
        updateFooter();
        scrollToRow(commentId);
    }

    /**
     * Scrolling waits 300 ms so the keyboard and footer changes can settle before the target row
     * is placed above the visible bottom.
     */
    public void scrollToRow(String commentId)
    {
        final int position = findPosition(commentId);

        listView.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A detached row is built from the adapter only to measure its height.
                View mView = listView.getAdapter().getView(position, null, listView);

                if (mView != null)
                {
                    mView.measure(0, 0);
                    int footerHeight = mView.getMeasuredHeight();
                    Rect r = new Rect();
                    listView.getWindowVisibleDisplayFrame(r);
                    // Worked example: with a visible frame bottom of 1200 and a row height of 150,
                    // newScrollPosition is 1050 and the row is placed 900 px from the top of the
                    // list.
                    int newScrollPosition = r.bottom - footerHeight;
                    listView.smoothScrollToPositionFromTop(position,  newScrollPosition - footerHeight);
                }
            }
        }, 300);
    }

    /**
     * Linear search by comment id; the first match wins, and -1 comes back when there is no match
     * or no list.
     */
    public int findPosition(String commentId)
    {
        for (int i = 0; (comments != null && i < comments.size()); i++)
        {
            if (comments.get(i).getId().equals(commentId)) return i;
        }

        return -1;
    }

    public void onLike(String likeId, boolean alreadyLiked)
    {
        // alreadyLiked picks the direction, so the same call both likes and unlikes.
        if (alreadyLiked) status.removeCommentLike(likeId);
        else status.addCommentLike(likeId);

        // Queued the same way as in onSend: communication statuses go to the helper and the
        // synchronizer, other statuses to the active kid's local info if there is one.
        if (status.isCommunicationStatus())
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);
                    String entryId = String.valueOf((status.statusId > 0) ? status.statusId : status.localId);
                    BCSynchronizer.getSynchronizer().addEntryToSend(status, entryId, true);
                }
            }).start();
        }
        else if (BCKid.getActiveKid() != null && BCKid.getActiveKid().getLocalInfo() != null)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    BCKid.getActiveKid().getLocalInfo().addEntryToSend(status, 0, 0);
                }
            }).start();
        }

        reloadData(false);
    }

    public void onDelete(final String commentId)
    {
        // Nothing changes until the user confirms; the removal, the queuing and the reload all run
        // inside the confirmation callback.
        BCUtils.showYesNoAlert(getActivity(), BCUtils.getLabel(R.string.DeleteComment), BCUtils.getLabel(R.string.Confirm), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                status.removeComment(commentId);

                if (status.isCommunicationStatus())
                {
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            StatusCommunicationHelper.getInstance().addOrReplaceStatus(status);
                            String entryId = String.valueOf((status.statusId > 0) ? status.statusId : status.localId);
                            BCSynchronizer.getSynchronizer().addEntryToSend(status, entryId, true);
                        }
                    }).start();
                }
                else if (BCKid.getActiveKid() != null && BCKid.getActiveKid().getLocalInfo() != null)
                {
                    new Thread(new Runnable()
                    {
                        public void run()
                        {
                            BCKid.getActiveKid().getLocalInfo().addEntryToSend(status, 0, 0);
                        }
                    }).start();
                }

                reloadData(false);
            }
        });
    }

    public void onEdit(final String commentId, String text)
    {
        // Setting currentCommentId switches onSend to editing this comment; currentParentId is
        // left as it is, so the footer still follows any reply in progress.
        currentCommentId = commentId;
        editText.setText(text);
        editText.requestFocus();
        showKeyboard(editText);
        updateFooter();
        scrollToRow(commentId);
    }

    public void onLongPress(final Comment comment, final CommentCell view)
    {
        PopupMenu pm = new PopupMenu(getDialog().getContext(), view);
        Menu menu = pm.getMenu();
        pm.getMenuInflater().inflate(R.menu.comment_menu, menu);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) pm.setForceShowIcon(true);

        // The original-text option is hidden when there is no active user or the comment is the
        // user's own; it is shown only when the user has a translation language, with a title that
        // offers the opposite of the current mode.
        if (BCUser.getActiveUser() == null || comment.getBy() == BCUser.getActiveUser().userId) {
            MenuItem showOriginalItem = menu.findItem(R.id.showOriginal);
            showOriginalItem.setVisible(false);
        } else if (BCUser.getActiveUser().getTranslationLanguage() != null) {
            MenuItem showOriginalItem = menu.findItem(R.id.showOriginal);
            showOriginalItem.setVisible(true);
            showOriginalItem.setTitle(getString(showOriginal ? R.string.translations_show_translated : R.string.translations_show_original));

        }
        if (comment.isLikedByYou()) menu.findItem(R.id.like).setTitle(BCUtils.getLabel(R.string.Unlike));
        // Edit and delete are made visible only for the active user's own comments, tested by
        // comparing the author id with the user id.
        if (BCUser.getActiveUser() != null && comment.getBy() == BCUser.getActiveUser().userId)
        {
            menu.findItem(R.id.edit).setVisible(true);
            menu.findItem(R.id.delete).setVisible(true);
        }

        pm.setOnMenuItemClickListener(menuItem ->
        {
            // The chosen action runs 300 ms later, after the popup has closed, and the listener
            // returns true at once to mark the click as handled.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    switch (menuItem.getItemId())
                    {
                        case R.id.reply:
                            view.onReply();
                            break;
                        case R.id.like:
                            view.onLike();
                            break;
                        case R.id.edit:
                            onEdit(comment.getId(), comment.getText());
                            break;
                        case R.id.delete:
                            onDelete(comment.getId());
                            break;
                        case R.id.showOriginal:
                            // Flipping the mode reparses every comment and builds a fresh adapter
                            // through initAdapter instead of calling reloadData.
                            showOriginal = !showOriginal;
                            comments = (status == null) ? new ArrayList<>() : CommentUtils.parseComments(showOriginal, status.comments);
                            initAdapter();
                            break;
                        default:
                            break;
                    }
                }
            }, 300);
            return true;
        });
        pm.show();
    }

    private void setLayoutForAndroid34() {

    }
}
