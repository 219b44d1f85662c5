/*
 * Checks that a TLS server certificate matches the host being connected to. The session overload
 * takes the peer's first certificate. It matches IP literals against IP-address subject
 * alternative names and other hosts against DNS-name entries. getSubjectAltNames extracts those
 * entries, and when the certificate has no subject alternative name extension at all, it falls
 * back to the subject's common name. verifyHostname(String, String) matches each name by
 * case-insensitive equality or by a single leading "*." wildcard that covers exactly one label.
 */
package com.melrivia.ocpplib.ocpp16.basenetwork;

import android.text.TextUtils;

import com.melrivia.common.utilslib.LogUtils;

import java.net.InetAddress;
import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

public class CustomHostNameVerifier implements HostnameVerifier {

    /**
     * Type codes that getSubjectAlternativeNames puts first in each entry, following the X.509
     * GeneralName choices: 2 for dNSName, 7 for iPAddress.
     */
    private static final int ALT_DNS_NAME = 2;
    private static final int ALT_IPA_NAME = 7;
    public static String TAG = "CustomHostNameVerifier";

    @Override
    public boolean verify(String hostname, SSLSession session) {
        LogUtils.LOGD(TAG, "verify() hostname = " + hostname + "session = " + session.toString());
        try
        {
            // The first peer certificate is the server's own. A session without verified peer
            // certificates throws SSLPeerUnverifiedException, an SSLException, and the host is
            // then rejected.
            final Certificate[] certs = session.getPeerCertificates();
            final X509Certificate x509 = (X509Certificate) certs[ 0 ];
            return verify( hostname, x509 );
        }
        catch( SSLException e )
        {
            return false;
        }

    }

    public boolean verify( String host, X509Certificate certificate )
    {
        boolean result;
        if( isIpAddress( host ) )
        {
            result = verifyIpAddress( host, certificate );
        }
        else
        {
            result = verifyHostname( host, certificate );
        }
        LogUtils.LOGD(TAG, "verify() result = " + result);
        return result;
    }

    /**
     * True only for IP literals (IPv4 dotted digits or IPv6 with colons). DNS names, whatever
     * they resolve to, take the hostname path.
     */
    public boolean isIpAddress( String host )
    {
        boolean result ;
        try
        {
            result = host.indexOf( ':' ) >= 0 || host.matches( "[0-9.]+" );
        }
        catch( Exception e )
        {
            result = false;
        }
        return result;
    }

    private  boolean verifyIpAddress( String ipAddress, X509Certificate certificate )
    {
        final List<String> subjectAltNames = getSubjectAltNames( certificate, ALT_IPA_NAME );
        final int subjectAltNamesSize = subjectAltNames.size();
        for( int i = 0 ; i < subjectAltNamesSize ; i++ )
        {
            // Matching is textual, so the same address written differently, for instance with
            // leading zeros, does not match.
            if( ipAddress.equalsIgnoreCase( subjectAltNames.get( i ) ) )
            {
                return true;
            }
        }
        return false;
    }

    private  boolean verifyHostname( String host, X509Certificate certificate  )
    {
        // Lower-cased here because the wildcard branch of verifyHostname(String, String) compares
        // a lower-cased pattern against the host exactly as passed.
        final String hostName = host.toLowerCase( Locale.US );
        final List<String> subjectAltNames = getSubjectAltNames( certificate, ALT_DNS_NAME );
        for( final String subjectAltName : subjectAltNames )
        {
            if( verifyHostname( hostName, subjectAltName ) )
            {
                return true;
            }
        }
        return false;
    }
    public static List<String> allSubjectAltNames( X509Certificate certificate )
    {
        // IP entries come before DNS entries. Without a subject alternative name extension, both
        // lists fall back to the same common name, so it then appears twice.
        final List<String> ipOptions = getSubjectAltNames( certificate, ALT_IPA_NAME );
        final List<String> dnsOptions = getSubjectAltNames( certificate, ALT_DNS_NAME );
        final List<String> options = new ArrayList<>( ipOptions.size() + dnsOptions.size() );
        options.addAll( ipOptions );
        options.addAll( dnsOptions );
        return options;
    }

    private static List<String> getSubjectAltNames( X509Certificate certificate, int type )
    {
        final List<String> result = new ArrayList<>();
        try
        {
            // Returns null when the certificate lacks the extension; each entry is a list whose
            // first item is the Integer type and whose second is the name string for DNS and IP
            // types.
            final Collection<List<?>> subjectAltNames = certificate.getSubjectAlternativeNames();

            final String RFC2253Subject = certificate.getSubjectX500Principal().getName();
            X500Name x500name = new X500Name(RFC2253Subject);
            // When the subject holds several CN values, the loop leaves the last string value in
            // CNBC; non-string values are only logged.
            RDN[] rdns = x500name.getRDNs(BCStyle.CN);
            String CNBC = null;
            for( RDN rdn1 : rdns) {
                ASN1Encodable value = rdn1.getFirst().getValue();
                if (value instanceof ASN1String) {
                    ASN1String asnValue = (ASN1String) value;
                    CNBC = asnValue.getString();

                    LogUtils.LOGD(TAG, "\"Common Name (CN):" + asnValue.getString());
                } else {
                    LogUtils.LOGD(TAG, "Unexpected type for CN: " + value.getClass().getName());
                }

            }
            String CN = CNBC;
            // The common name is used only when the extension is absent, and then for either type,
            // so it can also match an IP literal. A certificate with the extension is matched on
            // its entries alone, even if none has the requested type.
            if (subjectAltNames  == null) {
                if (!TextUtils.isEmpty(CN)) {
                    result.add(CN);
                } else {
                    return Collections.emptyList();
                }
            }


            if (subjectAltNames  == null) {
                if (result.size() > 0) {
                    return result;
                } else {
                    return Collections.emptyList();
                }
            }

            for( List<?> subjectAltName : subjectAltNames )
            {
                // Entries with fewer than two items or of another type are skipped. A
                // CertificateParsingException yields an empty list, so the host is rejected.
                if( subjectAltName == null || subjectAltName.size() < 2 )
                {
                    continue;
                }
                final Integer altNameType = ( Integer ) subjectAltName.get( 0 );
                if( altNameType == null || altNameType != type )
                {
                    continue;
                }
                final String altName = ( String ) subjectAltName.get( 1 );
                if( altName != null )
                {
                    result.add( altName );
                }
            }
            return result;
        }
        catch( CertificateParsingException cpe )
        {
            return Collections.emptyList();
        }
    }

    /**
     * Either argument may carry a trailing dot, and an exact case-insensitive match succeeds
     * before any wildcard is tried. The wildcard test does not lower-case the host, so callers
     * pass it lower-cased, as the private overload does.
     */
    public boolean verifyHostname( String host, String pattern ) {

        LogUtils.LOGD(TAG, "verifyHostname hostname:" + host + " pattern: " + pattern);

        if( host == null )
            return false ;
        // Hosts that are empty, start with a dot or end with two dots are rejected before any
        // comparison; patterns get the same check below.
        if( host.length() == 0 || host.startsWith( "." ) || host.endsWith( ".." ) )
        {
            // Invalid domain name
            return false;
        }


        if( pattern == null )
            return false ;
        if( pattern.length() == 0 || pattern.startsWith( "." ) ||
                pattern.endsWith( ".." ) )
        {
            // A single dot is not a valid domain name.
            return false;
        }

        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(pattern)) {
            if (host.equalsIgnoreCase(pattern)) {
                return true;
            }
        }

        // Append trailing dots and compare with a lower-case pattern
        if( !host.endsWith( "." ) )
            host += '.';
        // With both strings ending in a dot, "host.com" and "host.com." compare alike in the
        // suffix test.
        if( !pattern.endsWith( "." ) )
            pattern += '.';

        // The exact compare above ignores case; the wildcard compare uses a lower-cased pattern.
        pattern = pattern.toLowerCase( Locale.US );

        // CN = "...", check for wildcard
        if( !pattern.startsWith( "*." ) ||
                pattern.indexOf( '*', 1 ) != -1 )
        {
            // Reached for any pattern that is neither an exact match nor a single leading "*."
            // wildcard, such as "w*.host.com" or "*.*.com".
            LogUtils.LOGW(TAG,  "verifyHostname hostname:" + host + " 通配符 pattern: " + pattern);
            return false;
        }

        // Test domain match. The CN *must* have at least *two* dots in
        // that case ("*.host.com" matches "www.host.com" - and *not*
        // match "mail.www.host.com".
        if(  host.length() < pattern.length() )
        {
            // Check the first + the dots!
            return false;
        }
        // The length check above already rejects the bare domain: "host.com." has 9 characters
        // against 11 for "*.host.com.".
        if( "*.".equals( pattern ) )
        {
            // "*." matches nothing!
            return false;
        }
        else
        {
            // Get "pattern" =   "*.domain.xx"
            final String patTest = pattern.substring( 1 );
            // If host doesn't end with ".domain.xx"...
            if( !host.endsWith( patTest ) )
                return false;

            int    ixPatTest = host.length() - patTest.length();

            // No label before the pattern suffix
            if( ixPatTest <= 0 )
                return true;

            final int ixDotHost = host.lastIndexOf( '.', ixPatTest - 1 );
            if( ixDotHost == -1 )
            {
                // We have a match!
                return true;
            }
        }
        return false;
    }
}
