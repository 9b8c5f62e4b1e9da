/*
 * Binds group-consultation chat messages to list rows. Messages are kept newest-first in one list
 * and read back in reverse, so the newest appears at the bottom. Each row is one of two layouts,
 * chosen by whether the sender is the current chat user. It can show a date header, avatar and
 * sender name, and then text, an image or a document card, plus a send-status indicator. Document
 * cards download on a background thread and post their progress to a Handler, which updates the
 * card's status label or opens the finished file.
 */
package cn.veltezo.nbooking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.activity.R;
import cn.veltezo.nbooking.activity.ShowLargeImageActivity;
import cn.veltezo.nbooking.fragment.document.DownloadDoucment;
import cn.veltezo.nbooking.fragment.document.SelectAppToOpenDoc;
import cn.veltezo.nbooking.model.jsonBean.MucMessageBean;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;
import cn.veltezo.nbooking.utils.TimeUtils;
import cn.veltezo.nbooking.xmpp.XmppConfig;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商咨聊天
 */
public class ConsultMucRecordAdapter extends BaseAdapter implements View.OnLongClickListener {

    /**
     * Cast to BaseActivity, so the adapter can only be built from a BaseActivity; the same object
     * starts the image viewer and document activities.
     */
    private BaseActivity mContext;
    private LayoutInflater mInflater;
    /**
     * Kept newest-first: index 0 is the newest message and is shown at the last position, because
     * getItem reverses the index.
     */
    private List<MucMessageBean> mDataList = new ArrayList<>();
    private static final String HU_DOCX_TYPE_DOC = "docx";
    private static final String HU_PDF_TYPE_DOC = "pdf";
    private static final int ITEM_TYPE_COUNT = 2;
    private static final int ITEM_TYPE_RECEIVED = 0x01;
    private static final int ITEM_TYPE_SEND = 0x00;
    /**
     * Sixty seconds in milliseconds; consecutive messages further apart than this get their own
     * date header.
     */
    private static final int TIME_DIFF = 1000 * 60;
    private static final int UNIT_1024 = 1024;
    private static final int UNIT_100 = 100;
    private static final String BYTE_UNIT = "B";
    private static final String KB="KB";
    private static final String MB = "MB";
    private static final String GB = "GB";
    /**
     * Infix placed between a document's code and file name to form the name of the in-progress
     * marker file; if that file exists, the card shows "downloading".
     */
    private static final String ISDOWNLOADINGFILE ="isDownloadingFile";
    private String previousDate;
    /**
     * Set on each document click and later read by the Handler's open case, so the file that opens
     * is the one most recently clicked.
     */
    private String localFileName;
    /**
     * A 4x5 ColorMatrix that scales red, green and blue to a quarter and adds 0x60 to each
     * channel, leaving alpha unchanged; it dims an image that is still being sent.
     */
    public float[] FILTER_IMAGE_LOADING = {0.25f, 0, 0, 0, 0x60,
            0, 0.25f, 0, 0, 0x60,
            0, 0, 0.25f, 0, 0x60,
            0, 0, 0, 1, 0};

    /**
     * The identity ColorMatrix; it restores an image's normal colours once sending has finished or
     * failed.
     */
    public float[] FILTER_IMAGE_NORMAL = {1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    private MessageCallback mCallback;
    /**
     * Message codes for myHandler: the first three set the document status label, and OPENDOCMENT
     * opens localFileName.
     */
    private static final int DOWNLOADING = 0x203;
    private static final int DOWNLOADED = 0x201;
    private static final int UNDOWNLOAD = 0x202;
    private static final int OPENDOCMENT = 0x204;
    /**
     * When true, every agency sender (user type 0) is shown with one fixed label instead of a
     * nickname or login name.
     */
    private Boolean isCooperationConsultation = false;

    public ConsultMucRecordAdapter(Context context) {
        this.mContext = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
    }

    public ConsultMucRecordAdapter(Context context, Boolean isCooperationConsultation) {
        this.mContext = (BaseActivity) context;
        mInflater = LayoutInflater.from(context);
        this.isCooperationConsultation = isCooperationConsultation;
    }


    /**
     * Optional; if it is never set, tapping a failed message's status icon does nothing.
     */
    public void setmCallback(MessageCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * With addHead true, the batch goes to the newest end and so appears at the bottom of the
     * list; otherwise it goes to the oldest end and appears at the top. The order inside the batch
     * must match: newest first.
     */
    public void appendMessage(List<MucMessageBean> messageBeen, boolean isClear, boolean addHead) {
        if (isClear) {
            mDataList.clear();
        }
        if (addHead)
            mDataList.addAll(0, messageBeen);
        else
            mDataList.addAll(messageBeen);

        notifyDataSetChanged();
    }

    public void appendMessage(MucMessageBean messageBean) {
        // Inserting at index 0 makes the single message the newest, so it is drawn at the last
        // position.
        mDataList.add(0, messageBean);
        notifyDataSetChanged();
    }

    public List<MucMessageBean> getDataList() {
        return mDataList;
    }

    /**
     * Messages from the current XMPP user are "send" items, all others "received".
     */
    @Override
    public int getItemViewType(int position) {
        // A null bean returns -1, which matches neither layout branch in getView.
        MucMessageBean bean = getItem(position) == null ? null : (MucMessageBean) getItem(position);
        if (bean == null)
            return -1;
        else if (bean.getUsername().equalsIgnoreCase(XmppConfig.getUsername())) {
            return ITEM_TYPE_SEND;
        } else {
            return ITEM_TYPE_RECEIVED;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns for real items, ITEM_TYPE_SEND (0) and
        // ITEM_TYPE_RECEIVED (1).
        return ITEM_TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows themselves are not selectable; taps are handled only by listeners on the views
        // inside each row.
        return false;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Maps the display position onto the newest-first list. With 5 messages, position 0 reads
        // index 4 (the oldest) and position 4 reads index 0 (the newest).
        return mDataList.get((getCount() - 1) - position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds the whole row on every call, because rows are recycled and any visibility left
     * unset would carry over from the previous message.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (viewType == ITEM_TYPE_RECEIVED) {
                convertView = mInflater.inflate(R.layout.item_consult_muc_record_received, parent, false);

            } else if (viewType == ITEM_TYPE_SEND) {
                convertView = mInflater.inflate(R.layout.item_consult_muc_record_sender, parent, false);
                // The status icon and its progress bar exist only in the sender layout, so on
                // received rows these holder fields stay null.
                holder.status = (ImageView) convertView.findViewById(R.id.record_send_status);
                holder.statusProgress = (ProgressBar) convertView.findViewById(R.id.record_send_status_pb);
            }
            holder.dateLL = convertView.findViewById(R.id.ll_record_date);
            holder.date = (TextView) convertView.findViewById(R.id.record_date);
            holder.sysinfo = (TextView) convertView.findViewById(R.id.record_sysinfo);
            holder.avatar = (ImageView) convertView.findViewById(R.id.record_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.record_user_name);
            holder.text = (TextView) convertView.findViewById(R.id.record_text);
            holder.image = (ImageView) convertView.findViewById(R.id.record_image);
            holder.imageProgress = (ProgressBar) convertView.findViewById(R.id.record_image_progress);
            // Long-pressing the text view reaches onLongClick, which copies the text.
            holder.text.setOnLongClickListener(this);
            holder.hu_document = (RelativeLayout) convertView.findViewById(R.id.hu_record_document);
            holder.hu_documentImage = (ImageView) convertView.findViewById(R.id.hu_record_document_image);
            holder.hu_documentName = (TextView) convertView.findViewById(R.id.hu_record_document_name);
            holder.hu_documentSize = (TextView) convertView.findViewById(R.id.hu_record_document_size);
            holder.hu_dloadStates = (TextView) convertView.findViewById(R.id.hu_record_document_dlstates);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (getItem(position) == null) {
            return convertView;
        }
        final MucMessageBean bean = (MucMessageBean) getItem(position);
        // Compares with the message shown just above. The first row, or a row with no previous
        // item, always gets a header.
        if (position - 1 < 0 || position - 1 >= getCount() || getItem(position - 1) == null) {
            previousDate = null;
        } else {
            previousDate = (((MucMessageBean) getItem(position - 1)).getCreationDate());
        }
        if (previousDate == null) {
            holder.dateLL.setVisibility(View.VISIBLE);
            String result = TimeUtils.getFormatDateForShow(mContext, bean.getCreationDate());
            holder.date.setText(result);
        } else {
            // Creation dates must be in this pattern. For 10:00:00 followed by 10:01:30 the gap is
            // 90,000 ms, which is more than TIME_DIFF, so the header shows; a 30-second gap hides
            // it.
            SimpleDateFormat oSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Long currentTime = oSdf.parse(bean.getCreationDate()).getTime();
                Long previousTime = oSdf.parse(previousDate).getTime();
                if ((currentTime - previousTime > TIME_DIFF)) {
                    holder.dateLL.setVisibility(View.VISIBLE);
                    String result = TimeUtils.getFormatDateForShow(mContext, bean.getCreationDate());
                    holder.date.setText(result);
                } else {
                    holder.dateLL.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // user type 3: system notice
        if (bean.getUserType() == 3) {
            holder.sysinfo.setVisibility(View.VISIBLE);
            holder.sysinfo.setText(bean.getContent().getText());
            // System notices hide the avatar, name, status, image, text and content block and
            // return early, so none of the sender or content logic below runs for them.
            holder.name.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            if (viewType == ITEM_TYPE_SEND) {
                holder.status.setVisibility(View.GONE);
                holder.statusProgress.setVisibility(View.GONE);
            }
            holder.image.setVisibility(View.GONE);
            holder.imageProgress.setVisibility(View.GONE);
            holder.text.setVisibility(View.GONE);
            convertView.findViewById(R.id.record_content).setVisibility(View.GONE);
            return convertView;
        }
        // These views are made visible again because a recycled row may have shown a system
        // notice.
        holder.name.setVisibility(View.VISIBLE);
        holder.avatar.setVisibility(View.VISIBLE);
        convertView.findViewById(R.id.record_content).setVisibility(View.VISIBLE);
        // user types: 1 veltezo, 0 agency, 2 operator, 3 system
        if (bean.getUserType() == 1) {
            Picasso.with(mContext).load(R.drawable.head_veltezo).config(Bitmap.Config.RGB_565).into(holder.avatar);
        } else if (bean.getUserType() == 0) {
            if (viewType == ITEM_TYPE_SEND) {
                // Your own avatar is read from app-private storage as "<loginName>.jpg". If that
                // file can't be loaded, the role's default drawable is shown.
                Picasso.with(mContext)
                        .load("file://" + mContext.getFilesDir().getAbsolutePath() + File.separator + SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName") + ".jpg")
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.head_agency)
                        .error(R.drawable.head_agency)
                        .into(holder.avatar);
            } else {
                Picasso.with(mContext).load(R.drawable.head_agency).config(Bitmap.Config.RGB_565).into(holder.avatar);
            }

        } else if (bean.getUserType() == 2) {
            if (viewType == ITEM_TYPE_SEND) {
                Picasso.with(mContext)
                        .load("file://" + mContext.getFilesDir().getAbsolutePath() + File.separator + SharedPreferencesHelper.get(mContext, "NB-LOGIN-INFO", "loginName") + ".jpg")
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.head_operater)
                        .error(R.drawable.head_operater)
                        .into(holder.avatar);
            } else {
                Picasso.with(mContext).load(R.drawable.head_operater).config(Bitmap.Config.RGB_565).into(holder.avatar);
            }
        } else if (bean.getUserType() == 3) {
            Picasso.with(mContext).load(R.drawable.head_sys_notice).config(Bitmap.Config.RGB_565).into(holder.avatar);
        }

        // Name fallback order for operators and agencies: nickname, then login name, then the chat
        // username. Operators get a prefix made of the home-menu string and the operator string.
        if (bean.getUserType() == 1) {
            holder.name.setText(mContext.getResources().getString(R.string.menu_home));
        } else if (bean.getUserType() == 2) {
            if (!TextUtils.isEmpty(bean.getNickName())) {
                holder.name.setText(mContext.getResources().getString(R.string.menu_home) + "-" + mContext.getResources().getString(R.string.veltezo_operater) + "-" + bean.getNickName());
            } else if (!TextUtils.isEmpty(bean.getNbLoginName())) {
                holder.name.setText(mContext.getResources().getString(R.string.menu_home) + "-" + mContext.getResources().getString(R.string.veltezo_operater) + "-" + bean.getNbLoginName());
            } else {
                holder.name.setText(mContext.getResources().getString(R.string.menu_home) + "-" + mContext.getResources().getString(R.string.veltezo_operater) + "-" + bean.getUsername());
            }
        } else if (bean.getUserType() == 0) {
            if (isCooperationConsultation)
                holder.name.setText("Cooperator Agency Name");
            else if (!TextUtils.isEmpty(bean.getNickName())) {
                holder.name.setText(bean.getNickName());
            } else if (!TextUtils.isEmpty(bean.getNbLoginName())) {
                holder.name.setText(bean.getNbLoginName());
            } else {
                holder.name.setText(bean.getUsername());
            }
        }

        // content types: 0 text, 1 image, 2 document
        if (bean.getContentType() == 0) {
            holder.text.setVisibility(View.VISIBLE);
            holder.sysinfo.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.hu_document.setVisibility(View.GONE);
            holder.text.setText(bean.getContent().getText());

        } else if (bean.getContentType() == 1) {
            holder.text.setVisibility(View.GONE);
            holder.sysinfo.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.hu_document.setVisibility(View.GONE);
            // A local copy that still exists, usually one just sent from this device, takes
            // priority over the server thumbnail.
            if (!TextUtils.isEmpty(bean.getLocalPath()) && new File(bean.getLocalPath()).exists()) {
                Picasso.with(mContext).load("file://" + bean.getLocalPath())
                        .config(Bitmap.Config.RGB_565)
                        .centerInside()
                        .resizeDimen(R.dimen.resize_image_width, R.dimen.resize_image_height)
                        .into(holder.image);
            } else if (!TextUtils.isEmpty(bean.getContent().getSmallUrl())) {
                Picasso.with(mContext).load(bean.getContent().getSmallUrl())
                        .placeholder(R.drawable.detail_placehold)
                        .centerInside()
                        .resizeDimen(R.dimen.resize_image_width, R.dimen.resize_image_height)
                        .into(holder.image);
                Log.i("ConsultMucRecordAdapter", "getSmallUrl=" + bean.getContent().getSmallUrl());
            }

            // The listener is attached again on every bind, so it always holds the bean for the
            // current position and not the one a recycled view showed before.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = null;
                    String name = null;
                    // Chooses what the full-screen viewer shows: the local file with a timestamp
                    // as its name, or the large URL with its image name (a timestamp if empty). If
                    // neither exists, the tap is ignored.
                    if (!TextUtils.isEmpty(bean.getLocalPath()) && new File(bean.getLocalPath()).exists()) {
                        url = "file://" + bean.getLocalPath();
                        name = String.valueOf(System.currentTimeMillis());
                    } else if (bean.getContent() != null && bean.getContent().getLargeUrl() != null) {
                        url = bean.getContent().getLargeUrl();
                        name = TextUtils.isEmpty(bean.getContent().getImageName())
                                ? String.valueOf(System.currentTimeMillis())
                                : bean.getContent().getImageName();
                        Log.i("ConsultMucRecordAdapter", "click：getLargeUrl=" + url);
                    }
                    if (TextUtils.isEmpty(url)) return;
                    Intent intent = new Intent(mContext, ShowLargeImageActivity.class);
                    intent.putExtra(IMAGE_URL, url);
                    intent.putExtra(IMAGE_NAME, name);
                    mContext.startActivity(intent);
                }
            });
        } else if (bean.getContentType() == 2) {
            holder.text.setVisibility(View.GONE);
            holder.sysinfo.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.hu_document.setVisibility(View.VISIBLE);

            // The size arrives as a string of bytes; a missing size shows as "0B". A non-numeric
            // value would make parseLong throw.
            String length = bean.getContent().getAttachSize();
            if (length != null) {
                holder.hu_documentSize.setText(byteConversion(Long.parseLong(length)));
            } else {
                holder.hu_documentSize.setText(byteConversion(0));
            }
            // Both paths point to the same cache folder under external storage: a file named code
            // + fileName means the download is done, and a file named code + ISDOWNLOADINGFILE +
            // fileName means it is in progress.
            String storagyPath = Environment.getExternalStorageDirectory() + "/Android/data/cn.veltezo.nbooking.activity/cache/";
            final String localDirectory = Environment.getExternalStorageDirectory() + "/Android/data/cn.veltezo.nbooking.activity/cache/";
            final String largeUrl = bean.getContent().getLargeUrl();
            final String code = bean.getContent().getCode();
            final String fileName = bean.getContent().getFileName();
            // A finished file takes precedence, so a card reads "downloaded" even if a marker file
            // is also present.
            if (checkLocalFileExist(storagyPath, code + fileName)) {
                holder.hu_dloadStates.setText(R.string.hu_downloaded);
            } else if (checkLocalFileExist(storagyPath, code + ISDOWNLOADINGFILE + fileName)) {
                holder.hu_dloadStates.setText(R.string.hu_downloading);
            } else {
                holder.hu_dloadStates.setText(R.string.hu_undownload);
            }
            holder.hu_documentName.setText(bean.getContent().getFileName());
            if (HU_DOCX_TYPE_DOC.equalsIgnoreCase(bean.getContent().getFileType())) {
                holder.hu_documentImage.setImageResource(R.drawable.chat_doc);
            } else if (HU_PDF_TYPE_DOC.equalsIgnoreCase(bean.getContent().getFileType())) {
                holder.hu_documentImage.setImageResource(R.drawable.chat_pdf);
            } else {
                holder.hu_documentImage.setImageResource(R.drawable.chat_file);
            }
            // Created on each bind with this message's folder, code, name and URL; the click
            // listener only uses it when neither the finished file nor the marker file exists.
            final DownloadDoucment download = new DownloadDoucment(localDirectory, code, fileName, largeUrl);
            // The anonymous listener and thread need an effectively final reference, so they get
            // this copy of the holder.
            final ViewHolder holder1 = holder;
            holder.hu_document.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(largeUrl))
                        return;
                    // Both the finished and the marker paths must resolve to a location inside the
                    // cache folder after canonicalization, so a code or file name containing ".."
                    // is refused.
                    if (!isInsideDirectory(localDirectory, code + fileName)
                            || !isInsideDirectory(localDirectory, code + ISDOWNLOADINGFILE + fileName))
                        return;
                    localFileName = localDirectory + code + fileName;
                    // Carries the card's status TextView in obj so the Handler knows which label
                    // to update.
                    final Message message = new Message();
                    message.obj = holder1.hu_dloadStates;
                    if (!checkLocalFileExist(localDirectory, code + ISDOWNLOADINGFILE + fileName) && !checkLocalFileExist(localDirectory, code + fileName)) {
                        // The download runs off the UI thread. It first posts DOWNLOADING, then
                        // one of DOWNLOADED or UNDOWNLOAD depending on the boolean that
                        // downloadDocument returns.
                        new Thread() {
                            @Override
                            public void run() {
                                message.what = DOWNLOADING;
                                myHandler.sendMessage(message);
                                if (download.downloadDocument()) {
                                    // A new Message is created for the result, because the first
                                    // one has already been handed to the Handler.
                                    Message okMsg = new Message();
                                    okMsg.obj = holder1.hu_dloadStates;
                                    okMsg.what = DOWNLOADED;
                                    myHandler.sendMessage(okMsg);
                                } else {
                                    Message failMsg = new Message();
                                    failMsg.obj = holder1.hu_dloadStates;
                                    failMsg.what = UNDOWNLOAD;
                                    myHandler.sendMessage(failMsg);
                                }
                            }
                        }.start();
                    } else {
                        if (checkLocalFileExist(localDirectory, code + fileName)) {
                            // Sent without obj. The open case does not use the label, and instead
                            // opens whatever path localFileName holds.
                            myHandler.sendEmptyMessage(OPENDOCMENT);
                        } else {
                            // Only the marker file exists, so the download is still running; the
                            // label is reset to "downloading" and nothing else starts.
                            message.what = DOWNLOADING;
                            myHandler.sendMessage(message);
                        }
                    }
                }
            });
        }

        // status 1: sending, 3: send failed, 0: no status indicator
        if (bean.getStatus() == 1) {
            if (bean.getContentType() == 1) {
                holder.image.setColorFilter(new ColorMatrixColorFilter(FILTER_IMAGE_LOADING));
                holder.statusProgress.setVisibility(View.GONE);
                holder.status.setVisibility(View.GONE);
                holder.imageProgress.setVisibility(View.VISIBLE);
            } else {
                holder.statusProgress.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
                holder.imageProgress.setVisibility(View.GONE);
            }
        } else if (bean.getStatus() != 0 || viewType == ITEM_TYPE_SEND) {
            switch (bean.getStatus()) {
                case 3:
                    if (bean.getContentType() == 1) {
                        holder.image.setColorFilter(new ColorMatrixColorFilter(FILTER_IMAGE_NORMAL));
                        holder.imageProgress.setVisibility(View.GONE);
                    }
                    holder.statusProgress.setVisibility(View.GONE);
                    holder.status.setVisibility(View.VISIBLE);
                    // The retry callback gets the adapter display position, not the index in
                    // mDataList; the receiver must map it the same way getItem does.
                    holder.status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCallback != null) {
                                mCallback.reSend(position);
                            }
                        }
                    });
                    break;
                default:
                    // For any status other than 1 or 3, an image's dimming filter and overlay are
                    // removed and both status indicators are hidden.
                    if (bean.getContentType() == 1) {
                        holder.image.setColorFilter(new ColorMatrixColorFilter(FILTER_IMAGE_NORMAL));
                        holder.imageProgress.setVisibility(View.GONE);
                    }
                    holder.statusProgress.setVisibility(View.GONE);
                    holder.status.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the message text view registers this listener, so the check just guards against
        // other views.
        if (v.getId() == R.id.record_text) {
            TextView textView = (TextView) v;
            CommonUtils.copyToClipBoard(textView.getText());
            CommonUtils.showToast("已复制到剪贴板");
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /**
     * Caches the row's child views in the row tag, so recycled rows skip findViewById. status and
     * statusProgress are set only for send layouts.
     */
    public static class ViewHolder {
        public View dateLL;
        public TextView date;
        public TextView sysinfo;
        public ImageView avatar;
        public TextView name;
        public TextView text;
        public ImageView image;
        public ProgressBar imageProgress;
        public ImageView status;
        public ProgressBar statusProgress;
        public RelativeLayout hu_document;
        public ImageView hu_documentImage;
        public TextView hu_documentName;
        public TextView hu_documentSize;
        public TextView hu_dloadStates;
    }

    /**
     * Implemented by the host screen to send again the message at the given display position.
     */
    public interface MessageCallback {
        void reSend(int position);
    }

    /**
     * Integer division at each step, so results are truncated, not rounded. 500 gives "500B", and
     * 2,560 gives 2560/1024 = 2, so "2KB".
     */
    public static String byteConversion(long length) {
        long totalFileSIze;
        if (length < UNIT_1024) {

            return String.valueOf(length) + BYTE_UNIT;
        } else {
            totalFileSIze = length / UNIT_1024;
        }

        if (totalFileSIze < UNIT_1024) {

            return String.valueOf(totalFileSIze) + KB;
        } else {
            totalFileSIze = totalFileSIze / UNIT_1024;
        }
        // In this branch the fraction is computed on a whole number of megabytes, so it is always
        // 0: 5,242,880 bytes becomes 5120 KB, then 5, then "5.0MB".
        if (totalFileSIze < UNIT_1024) {

            return String.valueOf(totalFileSIze * UNIT_100 / UNIT_100) + "." +
                    String.valueOf(totalFileSIze * UNIT_100 % UNIT_100) + MB;

        } else {
            // Converts megabytes to hundredths of a gigabyte. For 1536 MB: 1536*100/1024 = 150,
            // which gives "1.50GB"; a remainder under 10 is padded, so 1034 MB gives 100 and then
            // "1.00GB".
            totalFileSIze = totalFileSIze * UNIT_100 / UNIT_1024;
        }
        return String.valueOf(totalFileSIze / UNIT_100) + "." +
                (totalFileSIze % UNIT_100 < 10 ? "0" : "") + String.valueOf(totalFileSIze % UNIT_100) + GB;
    }

    /**
     * Canonicalization resolves ".." and symbolic links, and the base path plus a separator must
     * be a strict prefix. A path equal to the folder itself, or any I/O failure, counts as
     * outside.
     */
    private boolean isInsideDirectory(String directory, String fileName) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(directory + fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The two strings are joined directly, so the folder must end with a separator, as both cache
     * paths here do.
     */
    private boolean checkLocalFileExist(String downloadDirecory, String fileName) {
        File localPath = new File(downloadDirecory + fileName);
        if (localPath.exists()) {
            return true;
        }
        return false;
    }


    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the adapter. Background download threads post here, and the label updates run on that
     * thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is null for OPENDOCMENT, which is fine because that case does not touch the
            // label.
            TextView hu_dloadstates = (TextView) msg.obj;
            switch (msg.what) {
                case DOWNLOADING:
                    hu_dloadstates.setText(R.string.hu_downloading);
                    break;
                case DOWNLOADED:
                    hu_dloadstates.setText(R.string.hu_downloaded);
                    break;
                case UNDOWNLOAD:
                    hu_dloadstates.setText(R.string.hu_undownload);
                    break;
                case OPENDOCMENT:
                    // Opens the last clicked document through the chooser intent that
                    // SelectAppToOpenDoc builds for that file path.
                    mContext.startActivity(SelectAppToOpenDoc.openFile(localFileName));
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Intent extra keys read by ShowLargeImageActivity for the image location (file URI or remote
     * URL) and its display name.
     */
    public static final String IMAGE_URL = "image_url";
    public static final String IMAGE_NAME = "image_name";
}
