package com.melrivia.chargercorelib.Devices.pasim30;

import java.util.List;

/**
 * A terminal reply, read with Gson, so the field names are the JSON keys the terminal sends. It
 * mirrors PasimPosRequest: a list of responses, each with the command it answers and its
 * properties. A responseCode of "000000" means success.
 */
public class PasimPosResponse {

   private List<ResponseBean> response;

   public List<ResponseBean> getResponse() {
      return response;
   }

   public static class ResponseBean {

      private String command;
      private PropertiesBean properties;

      public String getCommand() {
         return command;
      }

      public PropertiesBean getProperties() {
         return properties;
      }

      /**
       * All values are strings, amounts included. hostReferenceNumber and hostData identify an
       * approved TransactionStart for its completion or reversal.
       */
      public static class PropertiesBean {

         private String responseCode;
         private String account;
         private String hostReferenceNumber;
         private String hostData;
         private AmountInformationBean amountInformation;

         public String getResponseCode() {
            return responseCode;
         }

         public String getAccount() {
            return account;
         }

         public String getHostReferenceNumber() {
            return hostReferenceNumber;
         }

         public String getHostData() {
            return hostData;
         }

         public AmountInformationBean getAmountInformation() {
            return amountInformation;
         }

         public static class AmountInformationBean {

            private String approvedAmount;

            public String getApprovedAmount() {
               return approvedAmount;
            }
         }
      }
   }
}
