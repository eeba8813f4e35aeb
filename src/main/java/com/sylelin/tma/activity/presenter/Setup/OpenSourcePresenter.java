package com.sylelin.tma.activity.presenter.Setup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.OpenSourceModel;
import com.sylelin.tma.activity.interfaces.Setup.OpenSourceInterface;

/**
 * Shows the open source entries and opens their software or license pages in a browser.
 */
public class OpenSourcePresenter implements OpenSourceInterface.Presenter{
	private Activity activity														= null;
	private OpenSourceInterface.View view											= null;
	private OpenSourceModel openSourceModel											= null;

	public OpenSourcePresenter(OpenSourceInterface.View view) {
		HTLog.debug("");
		
		// The view must be an Activity: both the cast and finish depend on it.
		this.activity																= (Activity) view;
		this.view																	= (OpenSourceInterface.View) view;
		
		openSourceModel																= new OpenSourceModel();
	}

	public void onCreate() {
		HTLog.debug("");
	}

	public void onResume() {
		HTLog.debug("");
		
		//qt
		String qtSoftwareString														= openSourceModel.getSoftwareString(0);
		String qtVersionString														= openSourceModel.getVersionString(0);
		String qtLicenseString														= openSourceModel.getLicenseString(0);
		
		view.setQtString(qtSoftwareString, qtVersionString, qtLicenseString);
		
		//ffmpeg
		String ffmpegSoftwareString													= openSourceModel.getSoftwareString(1);
		String ffmpegVersionString													= openSourceModel.getVersionString(1);
		String ffmpegLicenseString													= openSourceModel.getLicenseString(1);
		
		view.setFfmpegString(ffmpegSoftwareString, ffmpegVersionString, ffmpegLicenseString);
		
		//asio
		String asioSoftwareString													= openSourceModel.getSoftwareString(2);
		String asioVersionString													= openSourceModel.getVersionString(2);
		String asioLicenseString													= openSourceModel.getLicenseString(2);
		
		view.setAsioString(asioSoftwareString, asioVersionString, asioLicenseString);
		
		//qrcode
		String qrcodeSoftwareString													= openSourceModel.getSoftwareString(3);
		String qrcodeVersionString													= openSourceModel.getVersionString(3);
		String qrcodeLicenseString													= openSourceModel.getLicenseString(3);
		
		view.setQrcodeString(qrcodeSoftwareString, qrcodeVersionString, qrcodeLicenseString);
	}
	public void onPause() {
		HTLog.debug("");
	}
	public void onDestroy() {
		HTLog.debug("");
	}
	public void onBackButtonClick()													{HTLog.debug("");executeFinish();}
	
	public void onLeftClick()														{HTLog.debug("");executeFinish();}
	public void onRight0Click()														{HTLog.debug("");}
	public void onRight1Click()														{HTLog.debug("");}
	public void onRight2Click()														{HTLog.debug("");}
	
	public void onQtSoftwareClick()													{HTLog.debug("");startWebBrowser(openSourceModel.getSoftwareUrl(0));}
	
	/**
	 * Sends an ACTION_VIEW intent to whatever app handles the URL. startActivity throws
	 * ActivityNotFoundException if no app can handle it.
	 */
	private void startWebBrowser(String url){
		Intent intent																= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	public void onFfmpegSoftwareClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getSoftwareUrl(1));}
	public void onAsioSoftwareClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getSoftwareUrl(2));}
	public void onQrCodeSoftwareClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getSoftwareUrl(3));}
	
	/**
	 * Each license handler uses the same index as its software handler and the matching text in
	 * onResume.
	 */
	public void onQtLicenseClick()													{HTLog.debug("");startWebBrowser(openSourceModel.getLisenceUrl(0));}
	public void onFfmpegLicenseClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getLisenceUrl(1));}
	public void onAsioLicenseClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getLisenceUrl(2));}
	public void onQrCodeLicenseClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getLisenceUrl(3));}
	
	private void executeFinish()													{activity.finish();}
}
