#!/bin/sh -e
# generate-sources step. Needs: apt-get install aapt android-framework-res libjarjar-java unzip
# Explodes the AARs in target/dependency, puts all library classes into target/classes (androidx.lifecycle /
# androidx.arch.core 2.0.0 relocated to android.arch.* = the unserved android.arch 1.1.1), builds target/app.ap_
# and R.java for the app, com.veldavex.sdk and every library package with aapt, compiles R into target/classes.
T=target X=target/aar RES= PKGS=:com.veldavex.sdk
rm -rf $X $T/gen $T/classes $T/test-classes && mkdir -p $X/all $T/gen $T/classes  # full recompile: R ids are inlined
for a in $T/dependency/*.aar; do
  d=$X/$(basename $a .aar); unzip -qo $a -d $d
  [ -d $d/res ] && RES="$RES -S $d/res"
  [ -s $d/R.txt ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
for j in $X/*/classes.jar $T/dependency/*.jar; do unzip -qo $j -d $X/all; done
jar cf $X/all.jar -C $X/all .
printf 'rule androidx.lifecycle.** android.arch.lifecycle.@1\nrule androidx.arch.core.** android.arch.core.@1\n' > $X/rules
java -jar /usr/share/java/jarjar.jar process $X/rules $X/all.jar $X/libs.jar
unzip -qo $X/libs.jar -d $T/classes -x 'META-INF/*'
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/app.ap_ --extra-packages ${PKGS#:}
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
