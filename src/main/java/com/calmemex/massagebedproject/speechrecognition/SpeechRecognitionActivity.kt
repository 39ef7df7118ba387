/*
 * An empty activity with no layout, views or behaviour.
 */
package com.calmemex.massagebedproject.speechrecognition

import androidx.appcompat.app.AppCompatActivity

class SpeechRecognitionActivity : AppCompatActivity() {

}
