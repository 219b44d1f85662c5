/*
 * Holds a signed firmware update request: a request id, an optional retry count and retry
 * interval, and a nested FirmwareType with location, retrieve and install times, signature and
 * signing certificate. The two-argument constructor goes through the setters, so a null or
 * negative request id fails at construction with PropertyConstraintException. The deprecated
 * no-argument constructor leaves every field null for XML binding to fill through the @XmlElement
 * setters. validate() then requires a non-negative request id and a firmware object, and toString
 * reports that result alongside the fields.
 */
package com.melrivia.ocpplib.ocpp16.ocpp16.model.security;

import com.melrivia.ocpplib.ocpp16.common.PropertyConstraintException;
import com.melrivia.ocpplib.ocpp16.common.model.RequestWithId;
import com.melrivia.ocpplib.ocpp16.common.utilities.MoreObjects;

import java.util.Calendar;
import java.util.Objects;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * <h1>u置固件升级请求</h1>
 * <p>该请求由中央系统发送到CP上，以指示固件更新的安全电子分布。
 * 固件只接受更换！上次更新总是丢失。
 * 由于传递和安装时间可能很长，因此采用异步方法获得进度报告。  	</p>
 * <p>为了保证只有“可信”固件上载到CP,固件映像被签名。固件更新过程由CP内部的安全部分控制。
 * 	签名用于验证更新映像的完整性和来源(发布者)。
 *  这以特定于固件上传格式的方式执行(参见J. 2)  </p>
 * <p/>
 * <h2>图片说明</h2>
 * <ol>
 * <li>当CP突然损坏或断电时，CP应该尽可能稳定，并使用正确的固件副本尝试重新启动。</li>
 * <li>固件更新过程如图4所示。一旦充电点接受固件更新请求，充电点就会将其状态通知到中央系统(“下载”)。下载固件更新映像并将状态通知给CS (“下载失败”
 *      或“下载”)。成功下载后，CP将发送另一个通知(“downloaded”)。更新固件验证过程和安装过程开始(“安装尝试”)，根据成功或失败的安装，CP发送另一个通知(“安装失败”或“已安装”)。</li>
 * <li>以下状态值通知为可选:DownloadScheduled DownloadPaused DownloadFailed 根据 {@link FirmwareStatusEnumType}</li>
 * </ol>
 */
@SuppressWarnings({"WeakerAccess", "unused"})
@XmlRootElement
public class SignedUpdateFirmwareRequest extends RequestWithId {
    // Optional, with no setter check, so null or any integer, including a negative one, is stored,
    // and validate ignores it.
    private Integer retries;
    // Optional and unchecked like retries; validate never looks at it.
    private Integer retryInterval;
    // Required: setRequestId keeps it at zero or above, but it stays null after the no-argument
    // constructor until set.
    private Integer requestId;
    // Required by validate, yet setFirmware accepts null, so a missing firmware only shows up as
    // validate returning false.
    private FirmwareType firmware;

    /**
     * 默认构造函数，不做任何操作，仅用于反序列化
     */
    @Deprecated
    public SignedUpdateFirmwareRequest() {
    }

    /**
     * 创建一个包含所有必需的数据的请求对象
     *
     * @param requestId 固件更新请求的id
     * @param firmware  有关固件的相关数据
     */
    public SignedUpdateFirmwareRequest(Integer requestId, FirmwareType firmware) {
        setRequestId(requestId);
        setFirmware(firmware);
    }

    /**
     * @return 这是充电点将尝试下载固件更新文件和安装它的次数。
     */
    public Integer getRetries() {
        return retries;
    }

    /**
     * 设置固件下载重试值
     */
    @XmlElement
    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    /**
     * @return 在充电点尝试更新固件之间的间隔。[秒]。
     */
    public Integer getRetryInterval() {
        return retryInterval;
    }

    /**
     * 设置 {@link #retryInterval} 值
     */
    @XmlElement
    public void setRetryInterval(Integer retryInterval) {
        this.retryInterval = retryInterval;
    }

    /**
     * @return 是中央系统产生的此命令的标识符。 对于相同的固件下载，在连续多次发送固件更新请求消息的情况下，请求Id必须是唯一的。
     */
    public Integer getRequestId() {
        return requestId;
    }

    /**
     * 设置request id
     */
    @XmlElement
    public void setRequestId(Integer requestId) {
        // Example: -1 or null throws and the field keeps its previous value, while 0 or 5 is
        // stored.
        if (requestId == null || requestId < 0) {
            throw new PropertyConstraintException(requestId, "requestId must be >= 0");
        }
        this.requestId = requestId;
    }

    /**
     * @return 有关固件的相关数据
     */
    public FirmwareType getFirmware() {
        return firmware;
    }

    /**
     * 设置 {@link FirmwareType}固件更新类的相关数据
     */
    @XmlElement
    public void setFirmware(FirmwareType firmware) {
        this.firmware = firmware;
    }


    // Repeats the setter's range check because the no-argument constructor can leave requestId
    // null; retries and retryInterval are not part of validity.
    @Override
    public boolean validate() {
        return requestId != null && requestId >= 0 && firmware != null;
    }

    @Override
    public int hashCode() {
        // Combines all four fields, and Objects.hash accepts nulls, so an unfilled request still
        // hashes without error.
        return Objects.hash(retries, retryInterval, requestId, firmware);
    }

    @Override
    public String toString() {
        // Calls validate on every call, so a request from the no-argument constructor that is not
        // yet filled prints isValid=false.
        return MoreObjects.toStringHelper(this)
                .add("retries", retries)
                .add("retryInterval", retryInterval)
                .add("requestId", requestId)
                .add("firmware", firmware)
                .add("isValid", validate())
                .toString();
    }

    /**
     * 此消息与事务无关。
     *
     * <p>重要的注释见:{@link RequestWithId#transactionRelated()}</p>
     *
     * @return 始终返回false
     */
    @Override
    public boolean transactionRelated() {
        return false;
    }

    /**
     * 创建固件更新请求，包括信息
     */
    public static class FirmwareType {
        /**
         * 这包含了固件更新的位置(URI)
         */
        public String location;
        /**
         * 此参数包含充电点检索固件更新映像的日期和时间。如果“ n o w”，固件应立即检索。
         */
        public Calendar retrieveDateTime;
        /**
         * 此参数包含必须安装固件更新映像的日期和时间(如果可能)。如果设置，则必须等到以后的时间。
         */
        public Calendar installDateTime;
        /**
         * 这包含了固件对应的签名。这个签名的发布者必须可以用这个映像的CSMS。本例中使用的signed_firmware_signature-schema中指定了签名的格式。
         */
        public String signature;
        /**
         * 要验证签名，此认证必须是根认证或链中的根认证。这个签名是使用的证书OCSP。
         * 此字段包含PEM编码的X. 509证书本身。
         */
        public String signingCertificate;
    }
}
