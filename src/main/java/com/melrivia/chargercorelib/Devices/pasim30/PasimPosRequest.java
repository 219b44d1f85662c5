/*
 * Gson model of an outgoing terminal request, holding a version string and a list of request
 * entries. Each entry holds a command name and a properties object. The manager fills one entry
 * per request with only the properties its command needs, then serialises the whole object. By
 * Gson's default, fields left null are omitted from the JSON. The nested host-gateway and
 * account-information classes carry further optional fields.
 */
package com.melrivia.chargercorelib.Devices.pasim30;

import java.util.List;

public class PasimPosRequest {
   
   /**
    * Protocol version, which the manager sets to "2.00" on every request it builds.
    */
   private String version;
   /**
    * List of request entries; each request the manager builds holds exactly one.
    */
   private List<RequestBean> request;
   
   public String getVersion() {
      return version;
   }
   
   public void setVersion(String version) {
      this.version = version;
   }
   
   public List<RequestBean> getRequest() {
      return request;
   }
   
   public void setRequest(List<RequestBean> request) {
      this.request = request;
   }
   
   /**
    * One command with its properties; the manager sends GetTerminalInfo, GetCardInfo,
    * TransactionStart, TransactionCompletion and TransactionReversal.
    */
   public static class RequestBean {
      
      private String command;
      /**
       * Left null for GetTerminalInfo, so that request carries no properties object.
       */
      private PropertiesBean properties;
      
      public String getCommand() {
         return command;
      }
      
      public void setCommand(String command) {
         this.command = command;
      }
      
      public PropertiesBean getProperties() {
         return properties;
      }
      
      public void setProperties(PropertiesBean properties) {
         this.properties = properties;
      }
      
      /**
       * Optional request parameters, each a string or a nested object; which ones are set depends
       * on the command.
       */
      public static class PropertiesBean {
         
         /**
          * Set by TransactionStart to a timestamp of local time to the second.
          */
         private String registerReferenceNumber;
         /**
          * Set by GetCardInfo to the string "300".
          */
         private String timeout;
         /**
          * Set by TransactionStart and TransactionCompletion, which pass the caller's amount
          * string through unchanged.
          */
         private String transactionAmount;
         /**
          * Host reference number saved from the approved TransactionStart response and sent with
          * completion and reversal.
          */
         private String originalHostReferenceNumber;
         /**
          * Host data saved from the same response and sent alongside the reference.
          */
         private String originalHostData;
         private HostGatewayBean hostGateway;
         private AccountInformationBean accountInformation;
         private String enableCardUniqueIdentifier;
         private String account;
         private String reportStatus;
   
         public String getTimeout() {
            return timeout;
         }
   
         public void setTimeout(String timeout) {
            this.timeout = timeout;
         }
   
         public String getOriginalHostReferenceNumber() {
            return originalHostReferenceNumber;
         }
   
         public void setOriginalHostReferenceNumber(String originalHostReferenceNumber) {
            this.originalHostReferenceNumber = originalHostReferenceNumber;
         }
   
         public String getOriginalHostData() {
            return originalHostData;
         }
   
         public void setOriginalHostData(String originalHostData) {
            this.originalHostData = originalHostData;
         }
   
         public String getTransactionAmount() {
            return transactionAmount;
         }
   
         public void setTransactionAmount(String transactionAmount) {
            this.transactionAmount = transactionAmount;
         }
   
         public String getRegisterReferenceNumber() {
            return registerReferenceNumber;
         }
   
         public void setRegisterReferenceNumber(String registerReferenceNumber) {
            this.registerReferenceNumber = registerReferenceNumber;
         }
         public String getAccount() {
            return account;
         }
         
         public void setAccount(String account) {
            this.account = account;
         }
         
         public String getReportStatus() {
            return reportStatus;
         }
         
         public void setReportStatus(String reportStatus) {
            this.reportStatus = reportStatus;
         }
         
         public HostGatewayBean getHostGateway() {
            return hostGateway;
         }
         
         public void setHostGateway(HostGatewayBean hostGateway) {
            this.hostGateway = hostGateway;
         }
         
         public AccountInformationBean getAccountInformation() {
            return accountInformation;
         }
         
         public void setAccountInformation(AccountInformationBean accountInformation) {
            this.accountInformation = accountInformation;
         }
         
         public String getEnableCardUniqueIdentifier() {
            return enableCardUniqueIdentifier;
         }
         
         public void setEnableCardUniqueIdentifier(String enableCardUniqueIdentifier) {
            this.enableCardUniqueIdentifier = enableCardUniqueIdentifier;
         }
         
         /**
          * Optional nested object holding a token and its request flag.
          */
         public static class HostGatewayBean {
            
            private String tokenRequestFlag;
            private String token;
            
            public String getTokenRequestFlag() {
               return tokenRequestFlag;
            }
            
            public void setTokenRequestFlag(String tokenRequestFlag) {
               this.tokenRequestFlag = tokenRequestFlag;
            }
            
            public String getToken() {
               return token;
            }
            
            public void setToken(String token) {
               this.token = token;
            }
         }
         
         /**
          * Optional nested object holding a card expiry date.
          */
         public static class AccountInformationBean {
            
            private String cardExpireDate;
            
            public String getCardExpireDate() {
               return cardExpireDate;
            }
            
            public void setCardExpireDate(String cardExpireDate) {
               this.cardExpireDate = cardExpireDate;
            }
         }
      }
   }
}
