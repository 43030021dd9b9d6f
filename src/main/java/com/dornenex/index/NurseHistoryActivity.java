/*
 * Shows a resident's nursing history in tabbed pages and reacts to MyEvent messages from the
 * default EventBus, chosen by their type string. A "dialog" event loads the record's saved photo
 * paths into imgPaths and opens an edit dialog whose callbacks take a photo, open the photo
 * manager or save the remark. A "remove" event drops one path, "server" opens a detail screen, and
 * "delete" asks for confirmation before deleting the record. imgPaths is the one list that the
 * dialog, the camera result (request 1) and the photo manager result (request 2) all edit.
 * nurseDialog keeps the last dialog built so those results can refresh it.
 */
package com.dornenex.index;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.dornenex.adapter.NurseHistoryAdapter;
import com.dornenex.adapter.NurseObserveAdapter;
import com.dornenex.bean.MyEvent;
import com.dornenex.dao.offline.BodyDataDao;
import com.dornenex.dao.offline.DailyNursingRecordDownload;
import com.dornenex.dao.offline.OldPeople;
import com.dornenex.dao.offline.Pathes;
import com.dornenex.fragment.NurseFragment;
import com.dornenex.utils.BaseActivity;
import com.dornenex.utils.ConfirmDialog;
import com.dornenex.utils.LogUtil;
import com.dornenex.utils.NurseObserveDialog;
import com.dornenex.utils.ToastUtils;
import com.dornenex.utils.Utils;
import com.cylalia.R;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NurseHistoryActivity extends BaseActivity {

    private TabPageIndicator indicator;
    private ViewPager pager;
    /**
     * Resident passed in as the "old" extra; the history pages are built for this resident.
     */
    OldPeople old;
    BodyDataDao dao;
    /**
     * Temporary camera output file. Its name is fixed, so each capture overwrites the previous
     * one.
     */
    File currentPicFile;
    File picFile;
    NurseObserveDialog nurseDialog;
    /**
     * Photo paths of the record whose dialog is open. It is cleared and refilled each time a
     * dialog opens, and the dialog receives this same list object.
     */
    ArrayList<String> imgPaths = new ArrayList<>();
    EventBus eventBus;
    ContentResolver mContentResolver;
    NurseObserveAdapter nurseObserveAdapter;

    /**
     * Called from initView. It wires the pager and registers on the bus, so events can only arrive
     * after this runs.
     */
    private void findViews() {

        dao = BodyDataDao.getInstance(getApplicationContext());
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);

        old = (OldPeople) getIntent().getSerializableExtra("old");
        NurseHistoryAdapter adapter = new NurseHistoryAdapter(getSupportFragmentManager(), old, getApplicationContext());
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // Registration lets EventBus call onEventMainThread. onDestroy undoes it through the
        // eventBus field set on the next line.
        EventBus.getDefault().register(this);
        eventBus = EventBus.getDefault();
        mContentResolver = getContentResolver();
    }

    /**
     * EventBus delivers each posted MyEvent here on the main thread. The type string selects one
     * of four branches, and any other type is ignored.
     */
    public void onEventMainThread(final MyEvent event) {

        if (event.getType().equals("dialog")) {
            // Paths are loaded before the dialog is built, so it opens showing the record's
            // current photos.
            getcurrentPhoto((DailyNursingRecordDownload) event.getObj());
            // The dialog gets the nursing item text, the resident's name, the shared path list and
            // the record's reserved text as the existing remark.
            nurseDialog = new NurseObserveDialog(this, event.getHelpInfo().getNursing_content(), event.getOldPeople().getElderly_name(), imgPaths,
                    ((DailyNursingRecordDownload) event.getObj()).getReserved()) {

                @Override
                public void takephoto() {
                    getPhoto(event);
                }

                @Override
                public void saveData(String remark) {
                    // The remark is stored on the event because save reads it from there as the
                    // new reserved text.
                    event.setContent(remark);
                    save(event);
                }

                @Override
                public void startCamera() {
                    startCameras();
                }
            };
        } else if (event.getType().equals("remove")) {

            // Removes the first path equal to the event content. A path that is not in the list
            // leaves it unchanged.
            imgPaths.remove(event.getContent());
        } else if (event.getType().equals("server")) {
            Intent intent = new Intent(getApplicationContext(), NurseDetailActivity.class);
            DailyNursingRecordDownload record = (DailyNursingRecordDownload) event.getObj();

            // The detail screen is blocked only when there is no image URL list and the remark is
            // blank. A record with a remark but no images still opens.
            if (record.getImgUrlList() == null && "".equals(record.getReserved().trim())) {
                ToastUtils.show(getApplicationContext(), "未添加图片,请用电脑添加");
            } else {
                intent.putExtra("record", record);
                intent.putExtra("old", event.getOldPeople());
                intent.putExtra("help", event.getHelpInfo());
                startActivity(intent);
            }
        } else if (event.getType().equals("delete")) {
            new ConfirmDialog(this, "确定删除？", "删除", "取消") {

                @Override
                public void confirm() {
                    // A successful delete also removes the row from the fragment, which must be
                    // obj2, and posts "nurse_delete_success" for other listeners.
                    DailyNursingRecordDownload down = (DailyNursingRecordDownload) event.getObj();
                    if (down.delete(dao)) {
                        ((NurseFragment) event.getObj2()).delete(down);
                        ToastUtils.show(getApplicationContext(), "删除成功");
                        EventBus.getDefault().post(new MyEvent("nurse_delete_success"));
                    } else {
                        ToastUtils.show(getApplicationContext(), "删除失败");
                    }
                    // Runs whether or not the delete succeeded.
                    dao.updateSingleNursingTaskBeanByHisotory(down);
                }

                @Override
                public void cancel() {
                }

                @Override
                public String getContent() {
                    return "删除后将不可恢复，需要重新添加！";
                }
            };
        }

    }

    /**
     * 读取该护理记录已保存的图片路径
     *
     * @param nurseDownload
     */
    private void getcurrentPhoto(DailyNursingRecordDownload nurseDownload) {
        // Photos are matched to the record by its time value, so the time links a record to its
        // Pathes rows.
        List<Pathes> photos = dao.getPhotoByTime(nurseDownload.getTime());
        // Clearing first stops paths from a previously opened record from carrying over.
        imgPaths.clear();
        for (int i = 0; i < photos.size(); i++) {
            imgPaths.add(photos.get(i).getPath());
            LogUtil.e("pathes", photos.get(i).getPath());
        }
    }

    /**
     * Opens the photo manager with the current paths. Request code 2 makes onActivityResult
     * replace imgPaths with the returned "imgList".
     */
    private void startCameras() {
        Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
        intent.putStringArrayListExtra("pic", imgPaths);
        startActivityForResult(intent, 2);
    }

    /**
     * 拍照
     */
    private void getPhoto(final MyEvent event) {
        // Creates the "lefuImgs" folder in external storage if it is missing, then asks the camera
        // app to write into the fixed file. Request code 1 routes the result to the camera branch.
        picFile = new File(Environment.getExternalStorageDirectory(), "lefuImgs");
        if (!picFile.exists()) {
            picFile.mkdirs();
        }
        currentPicFile = new File(picFile, "lefuImg.jpeg");
        if (!currentPicFile.exists()) {
            try {
                currentPicFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(currentPicFile));
        startActivityForResult(intent, 1);
    }

    private void showhistory(final MyEvent event) {


    }

    /**
     * Writes the remark into reserved, then persists it together with imgPaths. On success the
     * fragment row at position minus one is refreshed; for example, position 3 refreshes index 2.
     * The dialog is dismissed whether the update succeeded or failed.
     */
    private void save(final MyEvent event) {
        DailyNursingRecordDownload download = (DailyNursingRecordDownload) event.getObj();
        download.setReserved(event.getContent());
        if (download.update(dao, imgPaths, event.getContent())) {
            ToastUtils.show(getApplicationContext(), "修改成功");
            ((NurseFragment) event.getObj2()).refresh(download, event.getPosition() - 1);
        } else {
            ToastUtils.show(getApplicationContext(), "修改失败");
        }
        nurseDialog.dissmiss();
    }

    @Override
    public void setView() {
        // Window features must be requested before setContentView, which is why this line comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_select_pic);
        OldPeople oldpeople = (OldPeople) getIntent().getSerializableExtra("old");
        // The title shows the resident's name, read here from the same "old" extra that findViews
        // reads later.
        setMid(oldpeople.getElderly_name());
        setLeft();
        Utils.systemBarColor(this, 0);

    }

    @Override
    public void initView() {
        findViews();
    }

    @Override
    public void setListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the default bus registered in findViews, so no events reach the
        // destroyed activity.
        eventBus.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode != RESULT_OK) {
                    break;
                }
                Cursor mCursor = null;
                try {
                    //图片路径
                    String time = System.currentTimeMillis() + "";
                    // Copies the captured file into MediaStore with the current milliseconds as
                    // its title. A null return means the copy failed, and the branch stops.
                    String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), currentPicFile.getAbsolutePath(), time, null);
                    if (inserted == null) {
                        ToastUtils.show(getApplicationContext(), "图片保存失败");
                        break;
                    }
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    // Queries every JPEG and PNG image in ascending DATE_ADDED order. moveToLast
                    // then takes the newest row, whose DATA column is used as the path of the
                    // image just inserted.
                    mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED);
                    mCursor.moveToLast();
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    imgPaths.add(path);

                    // Asks the media scanner to index the captured file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(currentPicFile);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    /**
                     * 刷新界面
                     */
                    nurseDialog.refreshPic(imgPaths, false);
                    // The temporary file is deleted once its copy is in MediaStore and its path is
                    // in the list.
                    currentPicFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getApplicationContext(), "图片保存失败");
                } finally {
                    // The finally block also runs on the break inside try, so the cursor is closed
                    // on every path.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                }
                break;
            case 2:
                try {
                    // If the photo screen returns without data, this line throws, the exception is
                    // swallowed, and imgPaths stays as it was.
                    ArrayList<String> lists = (data.getStringArrayListExtra("imgList"));
                    imgPaths.clear();
                    imgPaths.addAll(lists);
                    nurseDialog.refreshPic(imgPaths, false);
                } catch (Exception e) {
                }
                break;
        }
    }
}
