/*
 * Holds one answer's data and keeps its digg, bury and read state in a Sync object shared through
 * a static per-id cache, so every Answer built with the same id through the public constructor
 * reads and changes the same counters. The digg and bury methods change that shared Sync and then
 * call notifyAnswerChanged, which posts a NotifyAnswerListenersTask to the main looper. Listeners
 * are registered in the static LISTENERS container. writeToParcel and the Parcel constructor must
 * keep the same field order. An Answer rebuilt from a Parcel gets its own unparcelled Sync rather
 * than the cached one.
 */
package com.ss.android.wenda.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.common.utility.collection.CacheMap;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.ss.android.article.common.model.ShareData;
import com.ss.android.image.Image;

import java.util.List;

public class Answer implements Parcelable {
    public static final Creator<Answer> CREATOR = new AnswerCreator();
    /**
     * Bound to the main looper, so tasks posted through it run on the UI thread whichever thread
     * called notifyAnswerChanged.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Static and package-private, so it is one container for all answers and is reachable from
     * other classes in this package, such as the posted notify task.
     */
    static final ListenerContainer<AnswerChangeListener> LISTENERS = new ListenerContainer();
    public String mAnsId;
    public String mAnsUrl;
    public AnswerAbstract mAnswerAbstract;
    public String mContent;
    public long mCreateTime;
    public boolean mIsShowBury;
    public UserPrivilege mPrivilege;
    public String mSchema;
    public ShareData mShareData;
    /**
     * Shared with every other Answer built with the same id through the public constructor; it is
     * null when that id is empty, and the counter getters then report 0 or false.
     */
    public Sync mSync;
    public User mUser;

    /**
     * Mutable counter block kept apart from the answer body, so every Answer holding the same
     * instance reflects a digg or bury made through any of them.
     */
    public static class Sync implements Parcelable {
        public static final Creator<Sync> CREATOR = new AnswerSyncCreator();
        /**
         * Created lazily on the first get call and keyed by answer id.
         */
        private static CacheMap<String, Sync> sSyncMap;
        public int buryCount;
        public boolean isBury;
        public boolean isDigg;
        public int readCount;
        public int diggCount;

        public Sync() {
        }

        /**
         * Reads diggCount, isDigg, buryCount, isBury and readCount in the same order writeToParcel
         * writes them; each boolean travels as one byte, and any nonzero byte reads back as true.
         */
        protected Sync(Parcel in) {
            this.diggCount = in.readInt();
            this.isDigg = in.readByte() != (byte) 0;
            this.buryCount = in.readInt();
            this.isBury = in.readByte() != (byte) 0;
            this.readCount = in.readInt();
        }

        /**
         * Returns null for an empty id; otherwise it returns the cached Sync for that id, or
         * creates, stores and returns a fresh zeroed one, so two calls with the same id give the
         * same instance while it stays in the map.
         */
        public static Sync get(String ansId) {
            if (android.support.a.a.AppHelpers.isEmpty(ansId)) {
                return null;
            }
            if (sSyncMap == null) {
                sSyncMap = new CacheMap();
            }
            Sync sync = sSyncMap.get(ansId);
            if (sync != null) {
                return sync;
            }
            sync = new Sync();
            sSyncMap.put(ansId, sync);
            return sync;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the order the Parcel constructor reads, with booleans stored as 1 or 0.
            dest.writeInt(this.diggCount);
            dest.writeByte(this.isDigg ? (byte) 1 : (byte) 0);
            dest.writeInt(this.buryCount);
            dest.writeByte(this.isBury ? (byte) 1 : (byte) 0);
            dest.writeInt(this.readCount);
        }
    }

    public interface AnswerChangeListener {
        void onAnswerChanged();
    }

    /**
     * Looks up the shared Sync through Sync.get rather than creating one, which links this
     * answer's counters to any other Answer with the same id.
     */
    public Answer(String ansId) {
        this.mAnsId = ansId;
        this.mSync = Sync.get(ansId);
    }

    /**
     * The field order must match writeToParcel exactly; mSync is read from the Parcel here, so it
     * is a separate object from the entry Sync.get holds for this id.
     */
    protected Answer(Parcel in) {
        this.mAnsId = in.readString();
        this.mContent = in.readString();
        this.mCreateTime = in.readLong();
        this.mUser = (User) in.readParcelable(User.class.getClassLoader());
        this.mAnswerAbstract = (AnswerAbstract) in.readParcelable(AnswerAbstract.class.getClassLoader());
        this.mAnsUrl = in.readString();
        this.mShareData = (ShareData) in.readParcelable(ShareData.class.getClassLoader());
        this.mPrivilege = (UserPrivilege) in.readParcelable(UserPrivilege.class.getClassLoader());
        this.mSync = (Sync) in.readParcelable(Sync.class.getClassLoader());
        this.mSchema = in.readString();
    }

    /**
     * An empty id posts nothing; any other id posts one new task to the main thread, and the id
     * itself is not passed to the task.
     */
    public static void notifyAnswerChanged(String answerId) {
        if (!android.support.a.a.AppHelpers.isEmpty(answerId)) {
            MAIN_HANDLER.post(new NotifyAnswerListenersTask());
        }
    }

    /**
     * Listeners stay registered until unregisterListener is called with the same object.
     */
    public static void registerListener(AnswerChangeListener l) {
        LISTENERS.add(l);
    }

    public static void unregisterListener(AnswerChangeListener l) {
        LISTENERS.remove(l);
    }

    /**
     * Adds one to the shared diggCount and sets isDigg, so 4 becomes 5 and every Answer with this
     * id sees it; each call adds one whether or not isDigg was already true, and the notify step
     * runs even when mSync is null.
     */
    public void diggAnswer() {
        if (this.mSync != null) {
            Sync sync = this.mSync;
            sync.diggCount++;
            this.mSync.isDigg = true;
        }
        notifyAnswerChanged(this.mAnsId);
    }

    /**
     * False when there is no Sync, so an answer with an empty id always reads as not digged.
     */
    public boolean isDigg() {
        return this.mSync != null && this.mSync.isDigg;
    }

    public int getDiggCount() {
        return this.mSync != null ? this.mSync.diggCount : 0;
    }

    /**
     * Mirrors diggAnswer for burys: buryCount 2 becomes 3, isBury is set on the shared Sync, and
     * the change is announced even when mSync is null.
     */
    public void buryAnswer() {
        if (this.mSync != null) {
            Sync sync = this.mSync;
            sync.buryCount++;
            this.mSync.isBury = true;
        }
        notifyAnswerChanged(this.mAnsId);
    }

    public boolean isBury() {
        return this.mSync != null && this.mSync.isBury;
    }

    public int getBuryCount() {
        return this.mSync != null ? this.mSync.buryCount : 0;
    }

    public String getAnswerId() {
        return this.mAnsId;
    }

    public String getContent() {
        return this.mContent;
    }

    public List<Image> getThumbImageList() {
        return this.mAnswerAbstract == null ? null : this.mAnswerAbstract.mThumbImageList;
    }

    public List<Image> getLargeImageList() {
        return this.mAnswerAbstract == null ? null : this.mAnswerAbstract.mLargeImageList;
    }

    /**
     * True only when an abstract exists and its thumbnail list has at least one image; a null
     * abstract, a null list or an empty list all give false.
     */
    public boolean hasThumbImage() {
        return (this.mAnswerAbstract == null || this.mAnswerAbstract.mThumbImageList == null || this.mAnswerAbstract.mThumbImageList.size() <= 0) ? false : true;
    }

    public User getUser() {
        return this.mUser;
    }

    public ShareData getShareData() {
        return this.mShareData;
    }

    public long getCreateTime() {
        return this.mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    /**
     * Hashes the answer id alone to match equals, so an Answer used as a hash key needs a non-null
     * mAnsId.
     */
    @Override
    public int hashCode() {
        return this.mAnsId.hashCode();
    }

    /**
     * Two answers are equal when their ids match by TextUtils.equals, whatever their content or
     * counters; two null ids also count as equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Answer)) {
            return false;
        }
        if (!TextUtils.equals(this.mAnsId, ((Answer) other).mAnsId)) {
            return false;
        }
        return true;
    }

    public AnswerAbstract getAnswerAbstract() {
        return this.mAnswerAbstract;
    }

    public void setAnswerAbstract(AnswerAbstract answerAbstract) {
        this.mAnswerAbstract = answerAbstract;
    }

    public String getAnswerUrl() {
        return this.mAnsUrl;
    }

    public void setAnswerUrl(String ansUrl) {
        this.mAnsUrl = ansUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is the contract the Parcel constructor relies on; adding a field means adding it
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mAnsId);
        dest.writeString(this.mContent);
        dest.writeLong(this.mCreateTime);
        dest.writeParcelable(this.mUser, flags);
        dest.writeParcelable(this.mAnswerAbstract, flags);
        dest.writeString(this.mAnsUrl);
        dest.writeParcelable(this.mShareData, flags);
        dest.writeParcelable(this.mPrivilege, flags);
        dest.writeParcelable(this.mSync, flags);
        dest.writeString(this.mSchema);
    }
}
