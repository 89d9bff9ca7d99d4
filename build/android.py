#!/usr/bin/env python3
"""Build step for Maven, which knows no AAR: unpacks the libraries' classes onto the class paths,
then links the app's and the libraries' resources with Debian's aapt into R and a resource apk."""
import os, re, shutil, subprocess, sys, zipfile

target = sys.argv[1]
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
framework = "/usr/share/android-framework-res/framework-res.apk"
res_root = os.path.join(target, "aar-res")
shutil.rmtree(res_root, ignore_errors=True)


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with z.open(name) as jar, zipfile.ZipFile(jar) as classes:
                    for entry in classes.namelist():
                        if not entry.startswith("META-INF/") or entry.startswith("META-INF/services/"):
                            classes.extract(entry, into)


def fix_values(text):
    # aapt v1 knows no <id name=.../> and refuses format= on android: attributes declared again
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:)', r"<attr \1", text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    return text


packages, res_dirs, early_ids = [], [], set()
for aar in sorted(os.listdir(os.path.join(target, "aars", "test"))):
    unpack_classes(os.path.join(target, "aars", "test", aar), os.path.join(target, "test-classes"))
for aar in sorted(os.listdir(os.path.join(target, "aars", "main"))):
    path = os.path.join(target, "aars", "main", aar)
    unpack_classes(path, os.path.join(target, "classes"))
    out = os.path.join(res_root, aar[:-4])
    with zipfile.ZipFile(path) as z:
        names = z.namelist()
        manifest = z.read("AndroidManifest.xml").decode()
        has_r = "R.txt" in names and z.read("R.txt").strip()
        for name in names:
            if name.startswith("res/") and not name.endswith("/"):
                z.extract(name, out)
    if has_r:
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    res = os.path.join(out, "res")
    if not os.path.isdir(res):
        continue
    res_dirs.append(res)
    for folder in os.listdir(res):
        for f in os.listdir(os.path.join(res, folder)):
            file = os.path.join(res, folder, f)
            text = open(file, encoding="utf-8").read() if f.endswith(".xml") else None
            if text is None:
                continue
            if folder.startswith("values"):
                text = fix_values(text)
            else:
                early_ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', text))
            open(file, "w", encoding="utf-8").write(text)

# ids that a library refers to before any file of it defines them with @+id
ids = os.path.join(res_root, "early-ids", "res", "values")
os.makedirs(ids)
with open(os.path.join(ids, "ids.xml"), "w") as f:
    f.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(early_ids)) + "</resources>\n")

r_dir = os.path.join(target, "generated-sources", "r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-I", framework, "-J", r_dir, "-F", os.path.join(target, "resources.ap_"),
           "-S", os.path.join(base, "src", "main", "res"), "-S", os.path.dirname(ids)]
for res in res_dirs:
    command += ["-S", res]
command += ["--extra-packages", ":".join(sorted(set(packages)))]
sys.exit(subprocess.call(command))
