/*
 * Fills an open source notices screen and opens related web pages. On resume it reads the software
 * name, version and license text for four fixed OpenSourceModel entries and passes each triple to
 * its own view setter. Each software or license click looks up a URL from the same model and opens
 * it with an ACTION_VIEW Intent. Back and left clicks finish the Activity.
 */
package com.sylelin.tma.activity.presenter.Setup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.Model.OpenSourceModel;
import com.sylelin.tma.activity.interfaces.Setup.OpenSourceInterface;

public class OpenSourcePresenter implements OpenSourceInterface.Presenter{
	private Activity activity														= null;
	private OpenSourceInterface.View view											= null;
	private OpenSourceModel openSourceModel											= null;

	public OpenSourcePresenter(OpenSourceInterface.View view) {
		HTLog.debug("");
		
		// The view must also be an Activity, because it is used both to finish the screen and to
		// start the browser Intent.
		this.activity																= (Activity) view;
		this.view																	= view;
		
		// The model is created once per presenter and shared by onResume and every click handler.
		openSourceModel																= new OpenSourceModel();
	}

	public void onCreate() {
		HTLog.debug("");
	}

	public void onResume() {
		HTLog.debug("");
		
		//qt
		String qtSoftwareString														= openSourceModel.getSoftwareString(OpenSourceModel.INDEX_QT);
		String qtVersionString														= openSourceModel.getVersionString(OpenSourceModel.INDEX_QT);
		String qtLicenseString														= openSourceModel.getLicenseString(OpenSourceModel.INDEX_QT);
		
		view.setQtString(qtSoftwareString, qtVersionString, qtLicenseString);
		
		//ffmpeg
		String ffmpegSoftwareString													= openSourceModel.getSoftwareString(OpenSourceModel.INDEX_FFMPEG);
		String ffmpegVersionString													= openSourceModel.getVersionString(OpenSourceModel.INDEX_FFMPEG);
		String ffmpegLicenseString													= openSourceModel.getLicenseString(OpenSourceModel.INDEX_FFMPEG);
		
		view.setFfmpegString(ffmpegSoftwareString, ffmpegVersionString, ffmpegLicenseString);
		
		//asio
		String asioSoftwareString													= openSourceModel.getSoftwareString(OpenSourceModel.INDEX_ASIO);
		String asioVersionString													= openSourceModel.getVersionString(OpenSourceModel.INDEX_ASIO);
		String asioLicenseString													= openSourceModel.getLicenseString(OpenSourceModel.INDEX_ASIO);
		
		view.setAsioString(asioSoftwareString, asioVersionString, asioLicenseString);
		
		//qrcode
		String qrcodeSoftwareString													= openSourceModel.getSoftwareString(OpenSourceModel.INDEX_QRCODE);
		String qrcodeVersionString													= openSourceModel.getVersionString(OpenSourceModel.INDEX_QRCODE);
		String qrcodeLicenseString													= openSourceModel.getLicenseString(OpenSourceModel.INDEX_QRCODE);
		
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
	
	/**
	 * Software clicks use getSoftwareUrl, while license clicks use getLisenceUrl for the same
	 * index.
	 */
	public void onQtSoftwareClick()													{HTLog.debug("");startWebBrowser(openSourceModel.getSoftwareUrl(OpenSourceModel.INDEX_QT));}
	
	/**
	 * Parses the URL into a Uri for an ACTION_VIEW Intent. Any exception from startActivity, such
	 * as when no app can handle the link, is not caught here and reaches the click handler.
	 */
	private void startWebBrowser(String url){
		Intent intent																= new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}

	public void onFfmpegSoftwareClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getSoftwareUrl(OpenSourceModel.INDEX_FFMPEG));}
	public void onAsioSoftwareClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getSoftwareUrl(OpenSourceModel.INDEX_ASIO));}
	public void onQrCodeSoftwareClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getSoftwareUrl(OpenSourceModel.INDEX_QRCODE));}
	
	/**
	 * Each license click opens the license page of the matching entry, not its project page.
	 */
	public void onQtLicenseClick()													{HTLog.debug("");startWebBrowser(openSourceModel.getLisenceUrl(OpenSourceModel.INDEX_QT));}
	public void onFfmpegLicenseClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getLisenceUrl(OpenSourceModel.INDEX_FFMPEG));}
	public void onAsioLicenseClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getLisenceUrl(OpenSourceModel.INDEX_ASIO));}
	public void onQrCodeLicenseClick()												{HTLog.debug("");startWebBrowser(openSourceModel.getLisenceUrl(OpenSourceModel.INDEX_QRCODE));}
	
	/**
	 * Closes the screen for both the back button and the left click.
	 */
	private void executeFinish()													{activity.finish();}
}
