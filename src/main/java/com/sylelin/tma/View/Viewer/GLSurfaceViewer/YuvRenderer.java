/*
 * Draws decoded planar YUV video frames with OpenGL ES on a GLSurfaceView and applies pinch-zoom
 * and drag-pan from gesture callbacks. When the surface is created, the code compiles a program
 * that turns three single-channel Y, U and V textures into RGB, looks up its attribute and uniform
 * locations, and generates the textures. Each draw uploads the planes of the current frame, binds
 * a full-screen quad, and builds a scale-then-translate matrix from the surface size, the video
 * size, the scale type, and the zoom and pan state. The gesture callbacks write that zoom and pan
 * state, clamp it when a gesture ends, and report whether a scroll or fling should be handled.
 */
package com.sylelin.tma.View.Viewer.GLSurfaceViewer;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.sylelin.mobilehtsdk.NativeInterface.Common.NiMediaFrame;
import com.sylelin.tma.Model.HTLog;
import com.sylelin.tma.View.Viewer.Gesture.SingleViewerGesture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts both as the GL renderer and as the gesture listener, so the zoom and pan fields are written
 * by the gesture callbacks and read by onDrawFrame.
 */
public class YuvRenderer implements GLSurfaceView.Renderer, SingleViewerGesture.SupportListener,
		SingleViewerGesture.PTZGestureListener {
	public static final int TYPE_SCALE_FIT_CENTER = 1;	//사진의 가로세로 ratio를 유지한 상태로 화면 전체에 맞게 확대/축소하여 표시한다
	public static final int TYPE_SCALE_FIT_XY = 2;		//사진의 가로세로 ratio를 무시하고 화면 전체에 맞게 확대/축소하여 표시한다
	/**
	 * When false, useTexture flips the Y, U and V buffers back to position 0 before they are
	 * uploaded.
	 */
	private static final boolean TEST_VEC = false;
	/**
	 * Milliseconds after a scale gesture ends during which isKeeping returns true, so both
	 * canUseScroll and canUseFling refuse.
	 */
	private static final int KEEP_TIME = 50;
	/**
	 * Quad corners in clip space, three floats per vertex; vertex n pairs with texture coordinate
	 * n in textureCoords.
	 */
	private static final float vertexCoords4x3[] = {
		//x,    y,    z
		 -1.0f, 1.0f, 0.0f,	//left-TOP
		 -1.0f,-1.0f, 0.0f,	//left-BOTTOM
		 1.0f, -1.0f, 0.0f,	//right-BOTTOM
		 1.0f, 1.0f,  0.0f	//right-TOP
	};
	/**
	 * Same four corners with an explicit w of 1, laid out for the four-component attribute set up
	 * by useVertexCoord4x4.
	 */
	private static final float vertexCoords4x4[] = {
		//x,    y,    z,	  w
		 -1.0f, 1.0f, 0.0f, 1.0f,	//left-TOP
		 -1.0f,-1.0f, 0.0f, 1.0f,	//left-BOTTOM
		 1.0f, -1.0f, 0.0f, 1.0f,	//right-BOTTOM
		 1.0f, 1.0f,  0.0f, 1.0f	//right-TOP
	};
	/**
	 * The v coordinate runs from 0 at the top vertex, so the first row of each uploaded plane
	 * lands at the top of the screen and the image is upright.
	 */
	private static final float textureCoords[] = {
            0.0f, 0.0f,  // 0 top left
            0.0f, 1.0f,  // 1 bottom left
            1.0f, 1.0f,  // 2 bottom right
            1.0f, 0.0f   // 3 top right
    };
	
	/**
	 * Identity matrix copied into mainMatrix by glLoadIdentity before each frame's transform is
	 * built.
	 */
	private static final float normalMatrix[] = {
			1, 0, 0, 0
			,0, 1, 0, 0
			,0, 0, 1, 0
			,0, 0, 0, 1
	};
	/**
	 * Triangles (0,1,2) and (0,2,3): top-left, bottom-left, bottom-right, then top-left,
	 * bottom-right, top-right, together covering the quad.
	 */
	private static final short drawOrder[] = {0, 1, 2, 0, 2, 3}; //order to draw vertices
	/**
	 * Passes the texture coordinate through and multiplies each corner by matrix, which carries
	 * the fit scale, touch zoom and pan built in setMainMatrix.
	 */
	private static final String vertexShaderSource =
    		"uniform mat4   matrix;                 \n" +
	        "attribute vec4 vertexCoord;            \n" +
	        "attribute vec2 textureCoord;           \n" +
	        "                                       \n" +
	        "varying vec2   varying_textureCoord;   \n" +
	        "                                       \n" +
	        "void main() {                                      \n" +
	        "   varying_textureCoord    = textureCoord;         \n" +
	        "   gl_Position             = matrix * vertexCoord; \n" +
	        "}                                                  \n";
	
	//YUV 데이터가 Y,U,V 분리되어서 개별 texture에로 들어왔을 때
	private static final String fragmentShaderSource =
	    "#ifdef GL_FRAGMENT_PRECISION_HIGH\t        \n" +
	    "precision highp float;\t\t\t \t        \n" +
	    "#else\t\t\t\t\t\t\t \t        \n" +
	    "precision mediump float;\t\t \t        \n" +
	    "#endif\t\t\t\t\t\t\t \t        \n" +
	    "                                           \n" +
	    "varying vec2       varying_textureCoord;   \n" +
	    "                                           \n" +
	    "uniform sampler2D  u_sampler2D_y;          \n" +
	    "uniform sampler2D  u_sampler2D_u;          \n" +
	    "uniform sampler2D  u_sampler2D_v;          \n" +
	    "                                           \n" +
	    "void main() {                                                      \n" +
	    "float y=texture2D(u_sampler2D_y, varying_textureCoord).r;          \n" +
	    "float u=texture2D(u_sampler2D_u, varying_textureCoord).r - 0.5;    \n" +
	    "float v=texture2D(u_sampler2D_v, varying_textureCoord).r - 0.5;    \n" +
	    "float r=y + 1.13983 * v;                                           \n" +
	    "float g=y - 0.39465 * u - 0.58060 * v;                             \n" +
	    "float b=y + 2.03211 * u;                                           \n" +
	    "gl_FragColor = vec4(r, g, b, 1.0);                                 \n" +
	    "}                                                                  \n";
	/**
	 * Program that links the vertex shader with the fragment shader; the fragment shader reads
	 * each plane from the red channel, subtracts 0.5 from U and V, and mixes them into RGB with
	 * fixed coefficients.
	 */
	private int mProgram;
	/**
	 * Filled by initLocationMember; the location names must match the identifiers in the shader
	 * sources.
	 */
	private int matrixUniformLocation;
	private int vertexCoordAttribLocation;
	private int textureCoordAttribLocation;
	/**
	 * initTexture points each sampler at the texture unit with the same index.
	 */
	private int sampler2DUniformLocations[] = new int[3]; // y(0), u(1), v(2)
    /**
     * Texture names from glGenTextures; useTexture binds entry i to unit GL_TEXTURE0 + i.
     */
    private int textures[] = new int[3]; // y(0), u(1), v(2)
    /**
     * Rebuilt on every frame; glMultiMatrix replaces it with a new array, and GL reads it
     * column-major because the upload uses transpose false.
     */
    private float mainMatrix[] = new float[16];
    /**
     * Read directly during drawing; when it is null or holds zero decoded bytes, onDrawFrame
     * returns without drawing.
     */
    private NiMediaFrame niMediaFrame = null;
	/**
	 * A value other than the two constants leaves the fit ratio at 1, so only the inverse ratios
	 * and the touch zoom shape the quad.
	 */
	private int scaleType = TYPE_SCALE_FIT_CENTER;	//2가지 옵션 중 1로 초기화한다
	/**
	 * Surface size in pixels from onSurfaceChanged; it is 0 until that callback runs.
	 */
	private int sizeSurfaceX = 0;
	private int sizeSurfaceY = 0;
	/**
	 * Last scale written by setMainMatrix; setAlignCenter multiplies the surface size by it to get
	 * the displayed image size.
	 */
	private float scaleOutX = 1;
	private float scaleOutY = 1;
	/**
	 * Touch zoom factor where 1 means unzoomed; onScaleEnd clamps it to the range 1 to 5, and
	 * onSurfaceChanged and setScaleType reset it.
	 */
	private float scaleCurrentTouch = 1;
	/**
	 * Running product of the detector's per-event factors, because onScale stores each result back
	 * here; for example, 1.0 followed by two events of 1.1 gives 1.21.
	 */
	private float scaleStartTouch = 1;
	/**
	 * Detector event time of the last scale end, in the same uptime milliseconds that isKeeping
	 * compares against.
	 */
	private long scaleEndEventTime = 0;
	/**
	 * True from onScaleBegin to onScaleEnd; canUseScroll refuses while it is set.
	 */
	private boolean isScaling = false;
	
	/**
	 * Pan offset in surface pixels, with x positive to the right and y positive upward; getMove
	 * converts it to clip units.
	 */
	private float moveDxCurrentTouch = 0;
	private float moveDyCurrentTouch = 0;
	/**
	 * Pan offset when the current drag began; onScroll adds the drag's total distance to it.
	 */
	private float moveDxStartTouch = 0;
	private float moveDyStartTouch = 0;
	/**
	 * Event time of the current drag's first event; a different value tells onScroll that a new
	 * drag has started.
	 */
	private long moveStartEventTime = 0;
	private boolean isMoving = false;		//move가 처리중인지 여부. scale이 처리중인지는 isScaling으로 판단한다
	
	/**
	 * The order matters: locations can only be looked up on the linked program, and initTexture
	 * needs the sampler locations. This runs again if the GL context is recreated, which makes a
	 * new program and new textures.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mProgram = compileShaders();
		initLocationMember();
		initTexture();
	}
	
	/**
	 * Compiles both shader stages and links them into a new program, which is stored in mProgram
	 * and also returned.
	 */
	private int compileShaders(){
		//Vertex
		int vShader = GLES30.glCreateShader(GLES30.GL_VERTEX_SHADER);
		GLES30.glShaderSource(vShader, vertexShaderSource );
		GLES30.glCompileShader(vShader);
		
		//Fragment
		int fShader = GLES30.glCreateShader(GLES30.GL_FRAGMENT_SHADER);
		
		GLES30.glShaderSource(fShader, fragmentShaderSource );
		GLES30.glCompileShader(fShader);
		
		// Create empty OpenGL ES Program
		mProgram = GLES30.glCreateProgram();
		
		// add the vertex shader to program
		GLES30.glAttachShader(mProgram, vShader);
		
		// add the fragment shader to program
		GLES30.glAttachShader(mProgram, fShader);
		
		// creates OpenGL ES program executables
		GLES30.glLinkProgram(mProgram);
		
		//Delete Shader
		GLES30.glDeleteShader(vShader);
		// A shader that is still attached is only flagged for deletion here and is freed together
		// with its program.
		GLES30.glDeleteShader(fShader);
		
		return mProgram;
	}
	
	/**
	 * glGetUniformLocation and glGetAttribLocation return -1 for a name that is not active in the
	 * linked program.
	 */
	private void initLocationMember(){
		GLES30.glUseProgram(mProgram);
		matrixUniformLocation = GLES30.glGetUniformLocation(mProgram, "matrix");
		vertexCoordAttribLocation = GLES30.glGetAttribLocation(mProgram, "vertexCoord");
		textureCoordAttribLocation = GLES30.glGetAttribLocation(mProgram, "textureCoord");
		sampler2DUniformLocations[0] = GLES30.glGetUniformLocation(mProgram, "u_sampler2D_y");
		sampler2DUniformLocations[1] = GLES30.glGetUniformLocation(mProgram, "u_sampler2D_u");
		sampler2DUniformLocations[2] = GLES30.glGetUniformLocation(mProgram, "u_sampler2D_v");
	}
	
	private void initTexture(){
		// glUniform1i acts on the program in use, so the program has to be current before the
		// samplers are assigned.
		GLES30.glUseProgram(mProgram);
		GLES30.glUniform1i(sampler2DUniformLocations[0], 0); // 0 : says use texture unit 0
		GLES30.glUniform1i(sampler2DUniformLocations[1], 1); // 1 : says use texture unit 1
		GLES30.glUniform1i(sampler2DUniformLocations[2], 2); // 2 : says use texture unit 2
		// Only the names are created here; useTexture allocates storage with glTexImage2D on every
		// frame.
		GLES30.glGenTextures(3, textures, 0);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Zoom and pan are measured against the old surface size, so they are reset along with the
		// viewport.
		GLES30.glViewport(0, 0, w, h);
		sizeSurfaceX = w;
		sizeSurfaceY = h;
		scaleCurrentTouch = 1;
		moveDxCurrentTouch = 0;
		moveDyCurrentTouch = 0;
	}
	
	@Override
	public void onDrawFrame(GL10 arg0) {
		// Drawing is skipped until setNiMediaFrame has supplied a frame.
		if(niMediaFrame == null){
			HTLog.debug("niMediaFrame:null, return");
			return;
		}
		if(niMediaFrame.m_decodeDataSize == 0){
			HTLog.debug("m_decodeDataSize:0, return");
			return;
		}
		
		// Order per frame: upload the planes, bind the vertex and texture coordinates, build the
		// matrix and upload it, then draw the indexed quad.
		GLES30.glUseProgram(mProgram);
		
		useTexture();
		
		useVertexCoord4x3();
		useTextureCoord();
		setMainMatrix();
		usePositionMatrix();

		// The client-side index buffer must be direct and in native byte order, and its position
		// is set to 0 so GL reads from the first index.
		ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * 2);
		dlb.order(ByteOrder.nativeOrder());
		ShortBuffer drawListBuffer = dlb.asShortBuffer();
		drawListBuffer.put(drawOrder);
		drawListBuffer.position(0);
		
		// Six indices produce the two triangles described by drawOrder.
		GLES30.glDrawElements(GLES20.GL_TRIANGLES, 
							  drawOrder.length, 
							  GLES20.GL_UNSIGNED_SHORT, 
							  drawListBuffer
							  );

		// The attribute arrays stay disabled until the next frame enables them again.
		GLES30.glDisableVertexAttribArray(vertexCoordAttribLocation);		
		GLES30.glDisableVertexAttribArray(textureCoordAttribLocation);
		
		GLES30.glDisable(GLES30.GL_TEXTURE_2D);
	}
	
	/**
	 * bind YUV텍스쳐
	 */
	private void useTexture(){
		// Splits m_pDecodeData as three planes: Y is width*height bytes, followed by U and then V,
		// each a quarter of that size. For 640x480, yLen is 307200, U starts at 307200, V starts
		// at 384000, and the total is 460800.
		ByteBuffer y,u,v;
		{
			//구분값을 구해야 한다
			int yLen = niMediaFrame.m_video_width 	*(niMediaFrame.m_video_height	  );
			int uLen = yLen / 4;
			int vLen = yLen / 4;
			int uIdx = yLen;
			int vIdx = yLen+uLen;
			int uvLen = uLen;
			
			y = ByteBuffer.allocate(yLen);
			u = ByteBuffer.allocate(uvLen);
			v = ByteBuffer.allocate(uvLen);
			
			y.put(niMediaFrame.m_pDecodeData, 0, yLen);
			u.put(niMediaFrame.m_pDecodeData, uIdx, uLen);
			// If the buffer is shorter than a full V plane, only the bytes present are copied and
			// the rest of v stays zero; for example, a size of 450000 in the example above gives
			// 66000 V bytes.
			if(niMediaFrame.m_decodeDataSize < vIdx+uvLen){
				v.put(niMediaFrame.m_pDecodeData, vIdx, niMediaFrame.m_decodeDataSize-vIdx);
			}else{
				v.put(niMediaFrame.m_pDecodeData, vIdx, vLen);
			}
		}
		
		if(!TEST_VEC){
			// flip sets the limit to the bytes written and the position to 0, so glTexImage2D
			// reads from the first byte.
			y.flip();
			u.flip();
			v.flip();
		}
		for (int i = 0; i < 3; i++) {
			GLES30.glActiveTexture(GLES30.GL_TEXTURE0 + i); 
			GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textures[i]);

			GLES30.glEnable(GLES30.GL_TEXTURE_2D);
			GLES30.glEnable(GLES30.GL_BLEND);
			// Nearest filtering without mipmaps and clamp-to-edge wrapping keep a single-level
			// texture of any size complete under OpenGL ES.
			GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D,GLES30.GL_TEXTURE_MIN_FILTER    , GLES30.GL_NEAREST);
			GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D,GLES30.GL_TEXTURE_MAG_FILTER    , GLES30.GL_NEAREST);
			GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D,GLES30.GL_TEXTURE_WRAP_S        , GLES30.GL_CLAMP_TO_EDGE);
			GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D,GLES30.GL_TEXTURE_WRAP_T        , GLES30.GL_CLAMP_TO_EDGE);

			if (i == 0) {
				// GL_LUMINANCE stores one byte per texel and repeats it into r, g and b, which is
				// why the shader reads only .r.
				GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D, 
									0,
									GLES30.GL_LUMINANCE,
									niMediaFrame.m_video_width, 
									niMediaFrame.m_video_height, 
									0,
									GLES30.GL_LUMINANCE,
									GLES30.GL_UNSIGNED_BYTE,
									y);
			} else if (i == 1) {
				// The chroma planes are half the width and half the height, matching the
				// quarter-size split above.
				GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D,
									0,
									GLES30.GL_LUMINANCE,
									niMediaFrame.m_video_width / 2,
									niMediaFrame.m_video_height / 2, 
									0,
									GLES30.GL_LUMINANCE,
									GLES30.GL_UNSIGNED_BYTE,
									u);
			} else if (i == 2) {
				GLES30.glTexImage2D(GLES30.GL_TEXTURE_2D,
									0,
									GLES30.GL_LUMINANCE,
									niMediaFrame.m_video_width / 2, 
									niMediaFrame.m_video_height / 2,
									0, 
									GLES30.GL_LUMINANCE, 
									GLES30.GL_UNSIGNED_BYTE, 
									v);
			}
		}
	}
	
	/**
	 * Vector-4x3
	 */
	private void useVertexCoord4x3(){
		// Twelve floats of four bytes each with a 12-byte stride; GL fills the missing w component
		// of the vec4 attribute with 1.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCoords4x3.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertexCoords4x3);
		vertexBuffer.flip();
		GLES30.glEnableVertexAttribArray(vertexCoordAttribLocation);
		GLES30.glVertexAttribPointer(vertexCoordAttribLocation, 
								  3, 
								  GLES30.GL_FLOAT,
								  false, 
    							  3 * 4,
								  vertexBuffer);
	}
	
	/**
	 * Vector-4x4
	 */
	private void useVertexCoord4x4(){
		// Sixteen floats with a 16-byte stride, supplying w directly.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCoords4x4.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertexCoords4x4);
		vertexBuffer.flip();
		GLES30.glEnableVertexAttribArray(vertexCoordAttribLocation);
		GLES30.glVertexAttribPointer(vertexCoordAttribLocation, 
								  4, 
								  GLES30.GL_FLOAT,
								  false,
    							  4 * 4,
								  vertexBuffer);
	}
	
	/**
	 * 텍스쳐의 위치좌표 bind
	 */
	private void useTextureCoord(){
		// A stride of 0 means the two floats per vertex are tightly packed.
		ByteBuffer bb = ByteBuffer.allocateDirect(textureCoords.length * 4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer uvBuffer = bb.asFloatBuffer();
		uvBuffer.put(textureCoords);
		uvBuffer.flip();
        GLES30.glEnableVertexAttribArray(textureCoordAttribLocation);
        GLES30.glVertexAttribPointer(textureCoordAttribLocation, 
								  2,
								  GLES30.GL_FLOAT,
								  false,
								  0,
							  	  uvBuffer);
	}
	
	/**
	 * mainMatrix 데이타 bind
	 */
	private void usePositionMatrix(){
		// Uploads one matrix without transposing, so the translation sits in elements 12 to 14 of
		// mainMatrix.
		GLES30.glUniformMatrix4fv(matrixUniformLocation, 1, false, mainMatrix, 0);
	}
	
	/**
	 * 현재 설정된 병합된 MainMatrix 생성 
	 */
	private void setMainMatrix(){
		// scaleOut is saved because setAlignCenter, which runs on the gesture side, needs the
		// scale used for the last frame.
		MyScale scale = getScale();
		scaleOutX = scale.scaleX;	//scale 적용 결과값을 scaleOut에 저장한다
		scaleOutY = scale.scaleY;
		MyMove move = getMove(scale);
		
		// Because of how glMultiMatrix orders the product, vertices are scaled first and then
		// shifted by the pan, so the pan distance does not grow with zoom.
		glLoadIdentity();
		glScale(scale.scaleX, scale.scaleY, scale.scaleZ);
		glTranslate(move.moveX, move.moveY, move.moveZ);
	}
	
	/**
	 * @return MainMatrix에서 사용될 scale값
	 */
	private MyScale getScale(){
		// Clip scale is the fit ratio divided by the surface-to-video ratio, then multiplied by
		// zoom. For a 1080x1920 surface and 1920x1080 video, rX is 0.5625 and rY is 1.778,
		// fit-center picks 0.5625, and the result is x=1 and y=0.3164, so the video shows at
		// 1080x607.
		MyScale scale = new MyScale();
		float ratioSurfaceToVideoX = (float)sizeSurfaceX/niMediaFrame.m_video_width;
		float ratioSurfaceToVideoY = (float)sizeSurfaceY/niMediaFrame.m_video_height;
		float inverseX = (float)1/ratioSurfaceToVideoX;
		float inverseY = (float)1/ratioSurfaceToVideoY;
		// The image case matters only to the fit-center branch.
		int imageCase = getImageCase(ratioSurfaceToVideoX, ratioSurfaceToVideoY);
		
		MyScale scaleST = new MyScale();
		if(scaleType == TYPE_SCALE_FIT_CENTER){
			
			scaleST = getRatioFitCenter(imageCase, ratioSurfaceToVideoX, ratioSurfaceToVideoY);
		}else if(scaleType == TYPE_SCALE_FIT_XY){
			scaleST = getRatioFitXY(imageCase, ratioSurfaceToVideoX, ratioSurfaceToVideoY);
			
		}
		scale.scaleX = scaleST.scaleX*inverseX;
		scale.scaleY = scaleST.scaleY*inverseY;
		scale.scaleX = scale.scaleX*scaleCurrentTouch;
		scale.scaleY = scale.scaleY*scaleCurrentTouch;
		return scale;
	}
	/**
	 * Checked case by case, each branch ends up with the smaller of the two ratios, so the whole
	 * video fits inside the surface with its aspect ratio kept.
	 */
	private MyScale getRatioFitCenter(int imageCase, float ratioSurfaceToVideoX, float ratioSurfaceToVideoY){
		MyScale scaleST = new MyScale();
		switch(imageCase){
    	case 0:
    	case 8:	//xy중 더 작은 비율로 한다
    		if(ratioSurfaceToVideoX<=ratioSurfaceToVideoY){
    			scaleST.scaleX = ratioSurfaceToVideoX;
    			scaleST.scaleY = ratioSurfaceToVideoX;
    		}else{
    			scaleST.scaleX = ratioSurfaceToVideoY;
    			scaleST.scaleY = ratioSurfaceToVideoY;
    		}
    		break;
    	case 1:
    	case 2:
    	case 4:
    	case 5:
    		scaleST.scaleX = ratioSurfaceToVideoX;
    		scaleST.scaleY = ratioSurfaceToVideoX;
    		break;
    	case 3:
    	case 6:
    	case 7:
    		scaleST.scaleX = ratioSurfaceToVideoY;
    		scaleST.scaleY = ratioSurfaceToVideoY;
    		break;
    	}
		return scaleST;
	}
	/**
	 * Each axis keeps its own ratio, so getScale's product becomes 1 on both axes and the quad
	 * fills the surface before zoom.
	 */
	private MyScale getRatioFitXY(int imageCase, float ratioSurfaceToVideoX, float ratioSurfaceToVideoY){
		MyScale scaleST = new MyScale();
		scaleST.scaleX = ratioSurfaceToVideoX;
		scaleST.scaleY = ratioSurfaceToVideoY;
		return scaleST;
	}
	
	/**
	 * @return MainMatrix에서 사용될 move값
	 */
	private MyMove getMove(MyScale scale){
		// Clip space spans 2 units across the surface; on a 1080-pixel-wide surface, a 270-pixel
		// pan gives 0.5, a quarter of the width.
		MyMove move = new MyMove();
		float ratioSurfaceCoord2PositionCoordX = 2.0f/sizeSurfaceX;
		float ratioSurfaceCoord2PositionCoordY = 2.0f/sizeSurfaceY;
		move.moveX = ratioSurfaceCoord2PositionCoordX * moveDxCurrentTouch;
		move.moveY = ratioSurfaceCoord2PositionCoordY * moveDyCurrentTouch;
		return move;
	}
	
	/**
	 * Holder for the per-axis scale; scaleZ keeps its default of 1.
	 */
	private class MyScale{
		public float scaleX = 1;
		public float scaleY = 1;
		public float scaleZ = 1;
	}
	/**
	 * Holder for the per-axis pan in clip units; moveZ keeps its default of 0.
	 */
	private class MyMove{
		public float moveX = 0;
		public float moveY = 0;
		public float moveZ = 0;
	}
	/**
	 * Resets mainMatrix to identity before the scale and translate steps are multiplied in.
	 */
	private void glLoadIdentity() {
		for(int i=0;i<mainMatrix.length;i++){
			mainMatrix[i] = normalMatrix[i];
		}
	}

	/**
	 * Diagonal matrix that stretches each axis by its own factor.
	 */
	private void glScale(float scaleX,float scaleY,float scaleZ){
		float scaleMatrix[] = {
				scaleX, 0, 0, 0
			   ,0, scaleY, 0, 0
			   ,0, 0, scaleZ, 0
			   ,0, 0, 0, 1
		};
		glMultiMatrix(mainMatrix, scaleMatrix);
	}
	
	/**
	 * dx, dy and dz sit in the last row of the array, which GL reads as the last column, where
	 * translation belongs.
	 */
	private void glTranslate(float dx,float dy,float dz){
		float translateMatrix[] = {
				1,  0,  0,  0
			   ,0,  1,  0,  0
			   ,0,  0,  1,  0
			   ,dx, dy, dz, 1
		};
		glMultiMatrix(mainMatrix, translateMatrix);
	}
    /**
     * Treats both arrays as row-major and forms matrixR times matrixL; because GL reads the arrays
     * column-major, the uploaded transform applies matrixL after the existing one. The result
     * always goes into mainMatrix.
     */
    private void glMultiMatrix(float[] matrixR, float[] matrixL) {
        float[] matrix = new float[16];

        for (int r=0; r<4; r++) {
        	int rIndex = r*4;
    		matrix[rIndex + 0] = (matrixR[rIndex + 0] * matrixL[0]) + (matrixR[rIndex + 1] * matrixL[4]) + (matrixR[rIndex + 2] * matrixL[ 8]) + (matrixR[rIndex + 3] * matrixL[12]);
    		matrix[rIndex + 1] = matrixR[rIndex + 0]*matrixL[1] + matrixR[rIndex + 1]*matrixL[ 5] + matrixR[rIndex + 2]*matrixL[ 9] + matrixR[rIndex + 3]*matrixL[13];
    		matrix[rIndex + 2] = matrixR[rIndex + 0]*matrixL[2] + matrixR[rIndex + 1]*matrixL[ 6] + matrixR[rIndex + 2]*matrixL[10] + matrixR[rIndex + 3]*matrixL[14];
    		matrix[rIndex + 3] = matrixR[rIndex + 0]*matrixL[3] + matrixR[rIndex + 1]*matrixL[ 7] + matrixR[rIndex + 2]*matrixL[11] + matrixR[rIndex + 3]*matrixL[15];
		}

        // Replaces mainMatrix with a fresh array instead of writing into the array that was passed
        // in as matrixR.
        mainMatrix = matrix.clone();
    }
    
    /**
     * ImageCase를 구해 반환한다.
     * @param ratioW
     * @param ratioH
     * @return imgCase
     */
    private int getImageCase(float ratioW, float ratioH){
		// Places each ratio below, at, or above 1 to give nine codes; the 1080x1920 example gives
		// 2. Case 7 is reached only when ratioW is exactly 1, because ratioW above 1 is caught by
		// case 6.
		int imgCase = 0;
    	if(ratioW > 1 && ratioH > 1){
			//사이즈가 더 커졌다
		}else if(ratioW == 1 && ratioH > 1){
			imgCase = 1;	//화면높이가 더 커졌다
        }else if(ratioW < 1 && ratioH > 1){
        	imgCase = 2;	//화면가로가 작아지고 화면세로가 커졌다
        }else if(ratioW > 1 && ratioH == 1){
        	imgCase = 3;	//화면가로가 더 커졌다
        }else if(ratioW == 1 && ratioH == 1){
        	imgCase = 4;	//화면높이 모두 그대로이다
        }else if(ratioW < 1 && ratioH == 1){
        	imgCase = 5;	//그림높이가 동일, 그림가로가 더 작아졌다
        }else if(ratioW >1 && ratioH < 1){
        	imgCase = 6;	//그숨가로가 더 커지고, 그림세로가 작아졌다
        }else if(ratioW >= 1 && ratioH < 1){
        	imgCase = 7;	//화면가로가 그대로이고, 화면세로가 작아졌다
        }else if(ratioW < 1 && ratioH < 1){
        	imgCase = 8;	//화면가로세로 모두 작아졌다
        }
    	return imgCase;
    }
	/**
	 * @param niMediaFrame
	 * video장면 데이타 연결
	 */
	public void setNiMediaFrame(NiMediaFrame niMediaFrame) {
    	// Only the reference is stored; the next onDrawFrame reads its data and size fields at
    	// draw time.
    	this.niMediaFrame = niMediaFrame;
	}
	
	public NiMediaFrame getNiMediaFrame(){
		return this.niMediaFrame;
	}
	
	//Scale Type 관련
	/**
	 * @param scaleType
	 * 가능한 scaleType값은 TYPE_SCALE_FIT_CENTER, TYPE_SCALE_FIT_XY 가 있다
	 * 기본값은 TYPE_SCALE_FIT_CENTER이다
	 */
	public void setScaleType(int scaleType){
		this.scaleType = scaleType;
		// The previous zoom and pan were tuned to the old fit, so both return to their neutral
		// values.
		scaleCurrentTouch = 1;
		moveDxCurrentTouch = 0;
		moveDyCurrentTouch = 0;
	}
	/**
	 * @return 현재의 scaleType
	 */
	public int getScaleType(){
		return this.scaleType;
	}

	//SingleViewerGesture.SupportListener
	//제스춰 처리 여부에 대해 답을 한다
	//Move End에 대한 처리를 한다
	@Override
	public void onActionUp() {
		HTLog.debug();
		// Only the end of a drag acts here; the pan is then clamped by setAlignCenter.
		if(isMoving){
			isMoving = false;
			
			setAlignCenter();
		}
	}
	@Override
	public boolean canUseScroll() {
		// Scrolling pans the image only while it is zoomed, no scale is in progress, and KEEP_TIME
		// has passed since the last scale ended.
		if(scaleCurrentTouch == 1){
			return false;
		}else if(isScaling){
			return false;	//scale중에는 scroll을 처리하지 않는다
		}else if(isKeeping()){
			return false;
		}
		return true;
	}
	@Override
	public boolean canUseFling() {
		HTLog.debug();
		// Fling is accepted only at zoom 1, the opposite of scroll, and not within KEEP_TIME of a
		// scale end.
		if(scaleCurrentTouch != 1){
			return false;
		}else if(isKeeping()){
			return false;
		}
		return true;
	}
	
	private boolean isKeeping(){
		// Uses the same uptime clock as the detector's event times.
		long curTime = SystemClock.uptimeMillis();
		long diffTime = curTime-scaleEndEventTime;
		if(diffTime <= KEEP_TIME){
			return true;
		}else{
			return false;
		}
	}
	
	private void setAlignCenter(){
		// An image no larger than the surface is re-centred; otherwise the pan is limited to half
		// the overflow. For example, with a 1080-pixel surface and scaleOutX of 2, imgW is 2160,
		// so a pan of 700 becomes 540.
		float imgW = sizeSurfaceX*scaleOutX;
		float moveX = Math.abs(moveDxCurrentTouch);
		if(imgW-sizeSurfaceX<=0){
			moveDxCurrentTouch = 0;
		}else if(moveX > (imgW-sizeSurfaceX)/2 ){
			if(moveDxCurrentTouch > 0){
				moveDxCurrentTouch = (imgW-sizeSurfaceX)/2;
			}else{
				moveDxCurrentTouch = -(imgW-sizeSurfaceX)/2;
			}
		}
		
		// The vertical axis uses the same rule as the horizontal one.
		float imgH = sizeSurfaceY*scaleOutY;
		float moveY = Math.abs(moveDyCurrentTouch);
		if(imgH-sizeSurfaceY<=0){
			moveDyCurrentTouch = 0;
		}else if(moveY > (imgH-sizeSurfaceY)/2 ){
			if(moveDyCurrentTouch > 0){
				moveDyCurrentTouch = (imgH-sizeSurfaceY)/2;
			}else{
				moveDyCurrentTouch = -(imgH-sizeSurfaceY)/2;
			}
		}
	}
	
	//SingleViewerGesture.PTZGestureListener
	@Override
	public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    // Uses the total raw-screen distance from e1 to e2 rather than the incremental distanceX
	    // and distanceY, added to the pan saved when this drag began.
	    long eventXStartTime = e1.getEventTime();
		if(moveStartEventTime != eventXStartTime){
			isMoving = true;
			moveStartEventTime = eventXStartTime;
			moveDxStartTouch = moveDxCurrentTouch;
			moveDyStartTouch = moveDyCurrentTouch;
		}
		float xRawE1 = e1.getRawX();
		float xRawE2 = e2.getRawX();

		float distDX = xRawE2 - xRawE1;
		
		float yRawE1 = e1.getRawY();
		float yRawE2 = e2.getRawY();
		
		// Screen y grows downward while clip y grows upward, hence the negation.
		float distDY = -(yRawE2 - yRawE1);
		
		moveDxCurrentTouch = moveDxStartTouch + distDX;
		moveDyCurrentTouch = moveDyStartTouch + distDY;
	}
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		isScaling = true;
		// Zooming continues from the current zoom instead of starting again at 1.
		scaleStartTouch = scaleCurrentTouch;
		return true;
	}
	
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// getScaleFactor covers only the span since the previous event, so storing the product
		// back accumulates the zoom over the gesture.
		scaleCurrentTouch = scaleStartTouch * detector.getScaleFactor();
		scaleStartTouch = scaleCurrentTouch;
		return true;
	}
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// When the zoom is clamped to 1 or 5, the pan is also reset before setAlignCenter
		// re-clamps against the new scaleOut.
		if(scaleCurrentTouch < 1){
			scaleCurrentTouch = 1;
			moveDxCurrentTouch = 0;
			moveDyCurrentTouch = 0;
		}
		if(scaleCurrentTouch > 5){
			scaleCurrentTouch = 5;
			moveDxCurrentTouch = 0;
			moveDyCurrentTouch = 0;
		}
		setAlignCenter();
		isScaling = false;
		// Starts the KEEP_TIME window in which scroll and fling are refused.
		scaleEndEventTime = detector.getEventTime();
	}
	
}
