package com.melrivia.chargermanagerlib;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrivia.common.app.BaseApplication;
import com.melrivia.common.bean.NotifyBean;
import com.melrivia.common.utilslib.LogUtils;
import com.melrivia.ocpplib.ocpp16.OCPPConfigKeyDef;
import com.melrivia.ocpplib.ocpp16.ocpp16.feature.profile.ClientCoreEventHandler;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferConfirmation;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferRequest;
import com.melrivia.ocpplib.ocpp16.ocpp16.model.core.DataTransferStatus;
import java.net.MalformedURLException;
import java.net.URL;

public class OCPPClientCoreEventHandlerImpl implements ClientCoreEventHandler {
    public static boolean isDownloadingLogoUrl = false;

    // Starts a logo download or broadcasts notification text/image URLs, then returns the confirmation.
    public DataTransferConfirmation downloadLogoOrImageAndText(DataTransferRequest dataTransferRequest, DataTransferConfirmation dataTransferConfirmation) {
        LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                "downloadLogoOrImageAndText request=" + dataTransferRequest + " confirmation="
                        + dataTransferConfirmation);

        if (dataTransferRequest.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ChangeLogoUrl.toString())) {
            LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                    "request.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.ChangeLogoUrl.toString())");
            String mMessageData = dataTransferRequest.getData();
            FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadCallback() {
                @Override
                public void onProgressUpdate(int progress) {
                }

                @Override
                public void onDownloadComplete() {
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                            "onDownloadComplete");
                    isDownloadingLogoUrl = false;
                    Intent intent = new Intent();
                    intent.setAction("com.melrivia.downlogocomplete");
                    BaseApplication.getInstance().sendBroadcast(intent);
                }

                @Override
                public void onDownloadFailed() {
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                            "onDownloadFailed");
                    isDownloadingLogoUrl = false;
                }
            });

            String gUrlAddress = mMessageData;
            String gFileName = "";
            String gUrlProtocol = "";

            if (FileDownloader.isValidURL(gUrlAddress) == true) {
                try {
                    URL url = new URL(gUrlAddress);
                    gUrlProtocol = url.getProtocol();
                    String fileName = url.getFile();
                    gFileName = fileName.substring(fileName.lastIndexOf("/"));
                    LogUtils.LOGD("OCPPClientCoreEventHandlerImpl",
                            "fileDownloader.execute() gUrlAddress =" + gUrlAddress + " gFileName=" + gFileName + " gUrlProtocol=" + gUrlProtocol);
                } catch (MalformedURLException e) {
                    throw new RuntimeException(e);
                }
                String mUrl = gUrlAddress;
                String mFileName = gFileName;
                String mFileProtocol = gUrlProtocol;
                String mFilePath = Environment.getExternalStorageDirectory().getPath() + "/Download/chargerlogo/";
                fileDownloader.execute(mUrl, mFileName, mFileProtocol, mFilePath);
                isDownloadingLogoUrl = true;
            }
        } else if (dataTransferRequest.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextUrl.toString().toLowerCase())) {
            String mMessageData = dataTransferRequest.getData();
            Intent intent = new Intent();
            intent.setAction("com.melrivia.notifytexturl");
            intent.putExtra("text", mMessageData);
            BaseApplication.getInstance().sendBroadcast(intent);
            dataTransferConfirmation.setStatus(DataTransferStatus.Accepted);
            return dataTransferConfirmation;
        } else if (dataTransferRequest.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyImageUrl.toString().toLowerCase())) {
            String mMessageData = dataTransferRequest.getData();
            Intent intent = new Intent();
            intent.setAction("com.melrivia.notifyimageurl");
            intent.putExtra("image", mMessageData);
            BaseApplication.getInstance().sendBroadcast(intent);
            dataTransferConfirmation.setStatus(DataTransferStatus.Accepted);
            return dataTransferConfirmation;
        } else if (dataTransferRequest.getMessageId().equalsIgnoreCase(OCPPConfigKeyDef.NotifyTextAndImageUrl.toString().toLowerCase())) {
            String mMessageData = dataTransferRequest.getData();
            if (!TextUtils.isEmpty(mMessageData)) {
                try {
                    NotifyBean notifyBean = new Gson().fromJson(mMessageData,
                            NotifyBean.class);
                    if (notifyBean != null) {
                        Intent imageIntent = new Intent();
                        imageIntent.setAction("com.melrivia.notifytextandimageurl");
                        imageIntent.putExtra("text", notifyBean.text);
                        imageIntent.putExtra("image", notifyBean.image);
                        BaseApplication.getInstance().sendBroadcast(imageIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dataTransferConfirmation.setStatus(DataTransferStatus.Accepted);
            return dataTransferConfirmation;
        }
        return dataTransferConfirmation;
    }
}
