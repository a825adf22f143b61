// A plain stand-in for the app's TTS engine (a vendor speech SDK that can't be had here): the
// scenes a text is spoken for.
package com.bralevex.library.tts.config

enum class Scene { Application, Navigation, Push }
