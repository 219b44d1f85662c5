/*
 * Keeps the local authorization list, its version and an authorization cache in one singleton that
 * is stored as JSON. getInstance loads it from the file once, or starts empty when the file is
 * missing, empty or unparsable. The add, clear and remove methods rewrite the whole file through
 * save after each change; setListVersion and the map getters do not. Lookups delete entries that
 * lack idTagInfo or are past their expiry date when they find them.
 */
package com.melrivia.chargermanagerlib;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melrivia.chargermanagerlib.utils.OCPPTimeUtils;
import com.melrivia.common.utilslib.FileUtil;
import com.melrivia.common.utilslib.GlobalValue;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.AuthorizationStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.AuthorizationData;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.SendLocalListRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.UpdateStatus;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.localauthlist.UpdateType;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocalListManager implements Serializable {

    /**
     * Gson writes only instance fields, so the file holds listVersion and both maps, each keyed by
     * idTag; the static path names and instance are left out.
     */
    private long listVersion;
    private final static String fileName = "localLis.json";
    private final static String fileDir = GlobalValue.FILE_ROOT_PATH+"configs/";
    private static LocalListManager instance=null;

    private Map<String,AuthorizationData> localList = new HashMap<>();
    private Map<String,AuthorizationData> authorizationCache = new HashMap<>();

    private LocalListManager(){

    }

    /**
     * Any read or parse exception is logged and swallowed. Like an empty file, it yields a fresh
     * empty manager that reaches disk only on its next save.
     */
    public static synchronized LocalListManager getInstance(){
        if(instance==null){
            try {
                Gson gson = new Gson();
                String str = FileUtil.readStringFromFile(fileDir, fileName);
                LogUtils.LOGD("test_setting read str = "+str);
                if(!TextUtils.isEmpty(str)){
                    instance = gson.fromJson(str,LocalListManager.class);
                }
            }catch (Exception e){
                LogUtils.LOGE(e.toString());
            }

        }
        if(instance == null){
            LogUtils.LOGE("LocalListManager getInstance, get instance from path failed");
            instance = new LocalListManager();
        }
        return instance;
    }

    /**
     * Returns the SendLocalList answer. No entries, or a single entry with an empty idTag, means
     * clearing: a Full update is Accepted and any other type is NotSupported. The size check runs
     * before any change, so a Failed request leaves the stored list as it was.
     */
    public UpdateStatus addLocalList(SendLocalListRequest request){
        LogUtils.LOGD("SendLocalList addLocalList");
        //full type when localList all info == null or size == 0
        if(request.getLocalAuthorizationList()==null || request.getLocalAuthorizationList().length ==0
        || (1 == request.getLocalAuthorizationList().length && TextUtils.isEmpty(request.getLocalAuthorizationList()[0].getIdTag()))){
            if(UpdateType.Full == request.getUpdateType()){
                getInstance().setListVersion(request.getListVersion());
                getInstance().clearLocalList();
                getInstance().save();
                return UpdateStatus.Accepted;
            }else{
                return UpdateStatus.NotSupported;
            }
        }

        Log.i("Base", "here");
        // A non-numeric setting throws NumberFormatException out of this method. A limit of zero
        // or less becomes 0, so any list fails; with a limit of 2, three entries return Failed.
        long maxLength = Long.parseLong(OCPPConfigKeyManager.getInstance().getValueByKey(OCPPConfigKeyDef.SendLocalListMaxLength));
        if(maxLength <=0){
            maxLength = 0;
        }

        if(request.getLocalAuthorizationList().length > maxLength){
            return UpdateStatus.Failed;
        }
        // The version is set after the Full clear because clearLocalList resets it to 0.
        if(request.getUpdateType() == UpdateType.Full){
            getInstance().clearLocalList();
            getInstance().save();
        }
        getInstance().setListVersion(request.getListVersion());
        // Entries with idTagInfo add or replace the one stored under their idTag; entries without
        // it delete that idTag.
        for(AuthorizationData authorizationData : request.getLocalAuthorizationList()){
            if(authorizationData.getIdTagInfo()!=null){
                getInstance().getLocalList().put(authorizationData.getIdTag(),authorizationData);
            }else{
                getInstance().getLocalList().remove(authorizationData.getIdTag());
            }
        }
        getInstance().save();
        return UpdateStatus.Accepted;
    }

    /**
     * Stores under the idTag argument, not the entry's own idTag; both must be non-empty or false
     * is returned.
     */
    public boolean addLocalListByIdTag(String idTag, AuthorizationData authorizationData){
        if(TextUtils.isEmpty(idTag) ||  authorizationData==null || TextUtils.isEmpty(authorizationData.getIdTag())){
            return false;
        }
        getInstance().getLocalList().put(idTag,authorizationData);
        getInstance().save();
        return true;
    }

    public boolean clearLocalList(){
        getInstance().listVersion = 0;
        getInstance().getLocalList().clear();
        getInstance().save();
        return true;
    }

    /**
     * A hit without idTagInfo or with a past expiry date is deleted and saved, and null is
     * returned; an entry with no expiry date never expires here.
     */
    public AuthorizationData getLocalListDataByIdTag(String idTag){
        if(TextUtils.isEmpty(idTag)){
            return null;
        }
        AuthorizationData authorizationData = getInstance().getLocalList().get(idTag);
        if(authorizationData!=null){
            if(authorizationData.getIdTagInfo()==null){
                getInstance().removeLocalListDataByIdTag(idTag);
                return null;
            }else if(authorizationData.getIdTagInfo().getExpiryDate()!=null && OCPPTimeUtils.isBeforeCurrentTime(authorizationData.getIdTagInfo().getExpiryDate())){
                //Expired reject
                getInstance().removeLocalListDataByIdTag(idTag);
                return null;
            }
        }
        return authorizationData;
    }

    /**
     * Before the put, marks cached entries past their expiry date as Expired without removing
     * them. While the cache holds more than 1000 entries, it also removes Invalid ones. Size is
     * rechecked on every step: with 1002 entries, only the first two Invalid ones met are removed.
     * Any Throwable in this sweep is ignored, and the put and save still run.
     */
    public boolean addAuthorizationCacheByIdTag(String idTag, AuthorizationData authorizationData){
        if(TextUtils.isEmpty(idTag) ||  authorizationData==null || TextUtils.isEmpty(authorizationData.getIdTag())){
            return false;
        }

        try {
            Iterator<Map.Entry<String, AuthorizationData>> it = authorizationCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AuthorizationData> entry = it.next();
                String key = entry.getKey();
                AuthorizationData value = entry.getValue();
                // An entry without idTagInfo (a StopTransaction answer may carry none) is
                // skipped, so the sweep goes on; getAuthorizationCacheByIdTag removes it.
                if(value.getIdTagInfo()==null){
                    continue;
                }
                if(value.getIdTagInfo().getExpiryDate()!=null && Calendar.getInstance().getTimeInMillis() > value.getIdTagInfo().getExpiryDate().getTimeInMillis()){
                    value.getIdTagInfo().setStatus(AuthorizationStatus.Expired);
                }

                if(authorizationCache.size()>1000 && (value.getIdTagInfo().getStatus() == AuthorizationStatus.Invalid)){
                    it.remove();
                }
            }

        } catch (Throwable th) {
        }
        getInstance().getAuthorizationCache().put(idTag,authorizationData);
        getInstance().save();
        return true;
    }

    /**
     * The cache is cleared in memory and the file is rewritten through save().
     */
    public boolean clearAuthorizationCache(){
        getInstance().getAuthorizationCache().clear();
        getInstance().save();
        return true;
    }

    /**
     * Uses the same expiry and missing-idTagInfo handling as getLocalListDataByIdTag, applied to
     * the cache.
     */
    public AuthorizationData getAuthorizationCacheByIdTag(String idTag){
        if(TextUtils.isEmpty(idTag)){
            return null;
        }
        AuthorizationData authorizationData = getInstance().getAuthorizationCache().get(idTag);
        if(authorizationData!=null){
            if(authorizationData.getIdTagInfo()==null){
                getInstance().removeAuthorizationCacheByIdTag(idTag);
                return null;
            }else if(authorizationData.getIdTagInfo().getExpiryDate()!=null && OCPPTimeUtils.isBeforeCurrentTime(authorizationData.getIdTagInfo().getExpiryDate())){
                //Expired reject
                getInstance().removeAuthorizationCacheByIdTag(idTag);
                return null;
            }
        }
        return authorizationData;
    }


    /**
     * An absent idTag still rewrites the file; an empty idTag or a null map returns without
     * saving.
     */
    public void removeLocalListDataByIdTag(String idTag){
        if(TextUtils.isEmpty(idTag)){
            return ;
        }
        if(this.localList == null){
            return;
        }
        this.localList.remove(idTag);
        getInstance().save();
    }

    public void removeAuthorizationCacheByIdTag(String idTag){
        if(TextUtils.isEmpty(idTag)){
            return ;
        }
        if(this.authorizationCache == null){
            return;
        }
        this.authorizationCache.remove(idTag);
        getInstance().save();
    }

    /**
     * Each call overwrites the file with the full state, so its cost grows with both maps.
     */
    public void save(){
        Gson gson = new Gson();
        String str = gson.toJson(this);
        LogUtils.LOGD("test_setting write str = "+str);

        FileUtil.writeStringToFile(fileDir,fileName,str);
    }

    public long getListVersion() {
        return listVersion;
    }

    public void setListVersion(long listVersion) {
        this.listVersion = listVersion;
    }

    /**
     * Returns the live map; changes made through it reach the file only at the next save.
     */
    public Map<String,AuthorizationData> getLocalList() {
        return localList;
    }

    public Map<String,AuthorizationData> getAuthorizationCache() {
        return authorizationCache;
    }

    @Override
    public String toString() {
        return "LocalListManager{" +
                "listVersion=" + listVersion +
                ", localList=" + localList +
                ", authorizationCache=" + authorizationCache +
                '}';
    }
}
