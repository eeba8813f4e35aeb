/*
 * Gathers shared integer codes for result status, device types, event types, record modes,
 * compression, media types, playback divisor, speed and state, and search state. Most groups are
 * single-bit flags, so values can be combined with bitwise OR and tested with AND.
 */
package com.sylelin.mobilehtsdk.NativeInterface.Common;

public interface PktEnums {

    int API_RESULT_OK               		= 0;
    int API_RESULT_FAIL             		= 1;

    int API_DEVICE_TYPE_IPCAM       		= 0x0001;
    int API_DEVICE_TYPE_DVR         		= 0x0002;
    int API_DEVICE_TYPE_NVR         		= 0x0004;
    int API_DEVICE_TYPE_HYBRID      		= 0x0008;
    int API_DEVICE_TYPE_NAS         		= 0x0010;
    int API_DEVICE_TYPE_MATRIX      		= 0x0020;
    int API_DEVICE_TYPE_ENCODER      		= 0x0040;
    int API_DEVICE_TYPE_SATELLITE  			= 0x0080;
    /**
     * This sets all 16 low bits, so it covers every device flag above. For example, NVR | DVR is
     * 0x0006.
     */
    int API_DEVICE_TYPE_ALL         		= 0xffff;

    int API_EVENT_TYPE_NONE             	= 0x0000;
    int API_EVENT_TYPE_MOTION           	= 0x0001;
    int API_EVENT_TYPE_ALARM            	= 0x0002;
    int API_EVENT_TYPE_TEXT_POS         	= 0x0004;
    int API_EVENT_TYPE_VIDEO_LOSS       	= 0x0008;
    int API_EVENT_TYPE_PANIC            	= 0x0010;
    int API_EVENT_TYPE_BOOKMARK         	= 0x0020;
    int API_EVENT_TYPE_VA               	= 0x0040;
    /**
     * OFF takes the top bit of the 16-bit range, apart from the other event flags.
     * API_EVENT_TYPE_ALL, 0xffff, includes it too.
     */
    int API_EVENT_TYPE_OFF                 	= 0x8000;
    int API_EVENT_TYPE_ALL              	= 0xffff;

    int API_RECORD_MODE_NONE            	= 0x0000;
    int API_RECORD_MODE_CONTINOUS       	= 0x0001;
    int API_RECORD_MODE_MOTION          	= 0x0002;
    int API_RECORD_MODE_ALARM           	= 0x0004;
    int API_RECORD_MODE_TEXT_POS        	= 0x0008;
    int API_RECORD_MODE_VIDEO_LOSS      	= 0x0010;
    int API_RECORD_MODE_PANIC           	= 0x0020;

    /**
     * Video and audio compression share numbers: 0x01 is both URAW and H264, 0x02 is ARAW and
     * H265, 0x04 is MJPEG and ADPCM, and 0x08 is MPEG4 and AAC. A code alone does not say which
     * format it names.
     */
    int API_COMPRESSION_URAW           		= 0x01;
    int API_COMPRESSION_ARAW            	= 0x02;
    int API_COMPRESSION_H264            	= 0x01;
    int API_COMPRESSION_H265            	= 0x02;
    int API_COMPRESSION_MJPEG          		= 0x04;
    int API_COMPRESSION_MPEG4          		= 0x08;
    int API_COMPRESSION_ADPCM          		= 0x04;
    int API_COMPRESSION_AAC            		= 0x08;

    int API_MEDIA_VIDEO                		= 0x0001;
    int API_MEDIA_AUDIO                		= 0x0002;
    int API_MEDIA_INPUT_DEVICE          	= 0x0004;
    int API_MEDIA_OUTPUT_DEVICE        		= 0x0008;
    int API_MEDIA_POS                  		= 0x0010;

    /**
     * Each divisor and speed value equals the multiplier in its name, and both groups start at 0.
     */
    int API_PB_DIV_X0                  		= 0;
    int API_PB_DIV_X1                  		= 1;
    int API_PB_DIV_X2                   	= 2;
    int API_PB_DIV_X4                   	= 4;
    int API_PB_DIV_X8                   	= 8;
    int API_PB_DIV_X16                 		= 16;
    int API_PB_DIV_X32                  	= 32;
    int API_PB_DIV_X64                  	= 64;
    int API_PB_SPEED_X0                 	= 0;
    int API_PB_SPEED_X1                 	= 1;
    int API_PB_SPEED_X2                 	= 2;
    int API_PB_SPEED_X4                 	= 4;
    int API_PB_SPEED_X8                 	= 8;
    int API_PB_SPEED_X16                	= 16;
    int API_PB_SPEED_X32                	= 32;
    int API_PB_SPEED_X64                	= 64;
    /**
     * RUN is 0, meaning no state bit is set. The other states are separate bits; for example,
     * 0x0011 is LOADING plus PAUSED.
     */
    int API_PB_RUN                     		= 0;
    int API_PB_LOADING                 		= 0x0001;
    int API_PB_NOFILE                  		= 0x0002;
    int API_PB_LAST_FILE               		= 0x0004;
    int API_PB_NOT_FOUND               		= 0x0008;
    int API_PB_PAUSED                  		= 0x0010;

    /**
     * Search states are powers of two, except NONE at 0.
     */
    int	API_SEARCH_STATE_NONE               = 0;
    int API_SEARCH_STATE_START              = 1;
    int API_SEARCH_STATE_PROGRESS           = 2;
    int API_SEARCH_STATE_END                = 4;
    int API_SEARCH_STATE_FAIL               = 8;

}
